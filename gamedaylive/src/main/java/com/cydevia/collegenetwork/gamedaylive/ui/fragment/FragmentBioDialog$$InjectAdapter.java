package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link FragmentBioDialog}'s members.
 */
public final class FragmentBioDialog$$InjectAdapter extends Binding<FragmentBioDialog>
    implements Provider<FragmentBioDialog>, MembersInjector<FragmentBioDialog> {
  private Binding<SchoolService> m_schoolService;
  private Binding<NavigationManager> m_navigationManager;

  public FragmentBioDialog$$InjectAdapter() {
    // Provide key, members key, not a singleton, required by FragmentBioDialog. The keys must
    // match the fully qualified class name exactly.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentBioDialog", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentBioDialog", false, FragmentBioDialog.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Looked up by fully qualified type name; a graph with no binding for that key fails to link.
    m_schoolService = (Binding<SchoolService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", FragmentBioDialog.class, getClass().getClassLoader());
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentBioDialog.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies of bindings/providers according
   * to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field dependencies, so they go into the members set. Nothing goes into getBindings
    // because the constructor takes no arguments.
    injectMembersBindings.add(m_schoolService);
    injectMembersBindings.add(m_navigationManager);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<FragmentBioDialog>}.
   */
  @Override
  public FragmentBioDialog get() {
    FragmentBioDialog result = new FragmentBioDialog();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<FragmentBioDialog>}.
   */
  @Override
  public void injectMembers(FragmentBioDialog object) {
    // Assigns the fields directly, so they must stay non-private and in this package.
    object.m_schoolService = m_schoolService.get();
    object.m_navigationManager = m_navigationManager.get();
  }
}
