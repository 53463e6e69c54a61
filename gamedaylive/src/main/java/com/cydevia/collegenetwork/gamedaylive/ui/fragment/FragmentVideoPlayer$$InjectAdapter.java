package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FragmentVideoPlayer>} which also injects dependencies. This can be used as a
 * {@code MembersInjector<FragmentVideoPlayer>} or as a {@code Provider<FragmentVideoPlayer>}.
 */
public final class FragmentVideoPlayer$$InjectAdapter extends Binding<FragmentVideoPlayer> implements MembersInjector<FragmentVideoPlayer>, Provider<FragmentVideoPlayer> {
  private Binding<NavigationManager> m_navigationManager;
  private Binding<BaseFragment> supertype;

  public FragmentVideoPlayer$$InjectAdapter() {
    // The first key is for providing instances and the second for member injection; false marks
    // the binding as not a singleton.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentVideoPlayer", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentVideoPlayer", false, FragmentVideoPlayer.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentVideoPlayer.class, getClass().getClassLoader());
    // The trailing flags let BaseFragment's members binding be empty and be resolved as a library
    // binding without failing the graph.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment", FragmentVideoPlayer.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of injected bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed as member-injection dependencies because they are used only in
    // injectMembers, not in construction.
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public FragmentVideoPlayer get() {
    FragmentVideoPlayer result = new FragmentVideoPlayer();
    // get() uses the no-argument constructor, so an instance made this way has no arguments bundle
    // and m_url stays null after onCreate.
    injectMembers(result);
    return result;
  }

  /**
   * Injects all supertype and injected members into {@code object}.
   */
  @Override
  public void injectMembers(FragmentVideoPlayer object) {
    object.m_navigationManager = m_navigationManager.get();
    // This class's field is assigned first, then BaseFragment's injected fields.
    supertype.injectMembers(object);
  }

}
