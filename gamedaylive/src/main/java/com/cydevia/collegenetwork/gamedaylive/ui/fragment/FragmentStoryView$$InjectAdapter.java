package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that injects dependencies into the {@code @Inject} fields of
 * {@link FragmentStoryView} and then into those of its supertype.
 */
public final class FragmentStoryView$$InjectAdapter extends Binding<FragmentStoryView>
    implements MembersInjector<FragmentStoryView>, Provider<FragmentStoryView> {
  private Binding<NewsService> m_newsService;
  private Binding<NavigationManager> m_navigationManager;
  private Binding<BaseDialogFragment> supertype;

  public FragmentStoryView$$InjectAdapter() {
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentStoryView", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentStoryView", false, FragmentStoryView.class);
  }

  /**
   * Used internally to initialize the bindings declared in this adapter.
   * Clients should never use this method directly.
   */
  @Override public void attach(Linker linker) {
    m_newsService = (Binding<NewsService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService", FragmentStoryView.class, getClass().getClassLoader());
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentStoryView.class, getClass().getClassLoader());
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseDialogFragment", FragmentStoryView.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the injected members.
   * Clients should never use this method directly.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_newsService);
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance of the injectable class with its members injected.
   */
  @Override public FragmentStoryView get() {
    FragmentStoryView result = new FragmentStoryView();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then the members of its supertype.
   */
  @Override public void injectMembers(FragmentStoryView object) {
    object.m_newsService = m_newsService.get();
    object.m_navigationManager = m_navigationManager.get();
    supertype.injectMembers(object);
  }
}
