package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FragmentWebDialog>} which also injects dependencies. This can be used as a
 * {@code MembersInjector<FragmentWebDialog>} or as a {@code Provider<FragmentWebDialog>}.
 */
public final class FragmentWebDialog$$InjectAdapter extends Binding<FragmentWebDialog> implements MembersInjector<FragmentWebDialog>, Provider<FragmentWebDialog> {
  /**
   * Only this one field is injected; no BaseFragment binding is involved because the class extends
   * DialogFragment directly.
   */
  private Binding<NavigationManager> m_navigationManager;

  public FragmentWebDialog$$InjectAdapter() {
    // The first key is for providing instances and the second for member injection; false marks
    // the binding as not a singleton.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentWebDialog", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentWebDialog", false, FragmentWebDialog.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // No supertype binding is requested, so injectMembers sets only this class's own field.
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentWebDialog.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies of injected bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_navigationManager);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public FragmentWebDialog get() {
    // Built with the no-argument constructor, so there is no arguments bundle and m_url stays null
    // after onCreate.
    FragmentWebDialog result = new FragmentWebDialog();
    injectMembers(result);
    return result;
  }

  /**
   * Injects all supertype and injected members into {@code object}.
   */
  @Override
  public void injectMembers(FragmentWebDialog object) {
    // Each injection calls get(), so whether instances are shared depends on the NavigationManager
    // binding's scope.
    object.m_navigationManager = m_navigationManager.get();
  }

}
