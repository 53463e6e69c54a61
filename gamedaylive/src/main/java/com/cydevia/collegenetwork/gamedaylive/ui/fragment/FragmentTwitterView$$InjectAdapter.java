/*
 * Wires Dagger member injection for FragmentTwitterView. attach looks up the bindings for
 * NavigationManager, SchoolService and the member injector of BaseDialogFragment through the
 * Linker. getDependencies reports these bindings to the graph. get builds a fragment with its
 * no-argument constructor and injects it. injectMembers fills the two fields, then hands the same
 * object to the base-class injector. attach must run before get or injectMembers, because the
 * binding fields are null until it does.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentTwitterView}.
 */
public final class FragmentTwitterView$$InjectAdapter extends Binding<FragmentTwitterView>
  implements MembersInjector<FragmentTwitterView>, Provider<FragmentTwitterView> {
  private Binding<NavigationManager> m_navigationManager;
  private Binding<SchoolService> m_schoolService;
  private Binding<BaseDialogFragment> supertype;

  public FragmentTwitterView$$InjectAdapter() {
    // The first key lets callers obtain instances and the "members/" key lets callers inject
    // existing ones; false marks the binding as not a singleton, and the class is recorded as the
    // requester.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentTwitterView", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentTwitterView", false, FragmentTwitterView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentTwitterView.class, getClass().getClassLoader());
    m_schoolService = (Binding<SchoolService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", FragmentTwitterView.class, getClass().getClassLoader());
    // The "members/" key requests only the injector of the base class's fields, not a way to
    // construct a BaseDialogFragment.
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseDialogFragment", FragmentTwitterView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The fragment has no injected constructor arguments, so all three bindings go to the member
    // set and getBindings is left untouched.
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(m_schoolService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FragmentTwitterView get() {
    FragmentTwitterView result = new FragmentTwitterView();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FragmentTwitterView object) {
    object.m_navigationManager = m_navigationManager.get();
    object.m_schoolService = m_schoolService.get();
    // Runs after the subclass fields are set, so the base-class fields are also filled before the
    // fragment is used.
    supertype.injectMembers(object);
  }

}
