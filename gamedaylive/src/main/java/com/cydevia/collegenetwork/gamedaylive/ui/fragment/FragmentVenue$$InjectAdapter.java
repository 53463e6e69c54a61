/*
 * Wires Dagger member injection for FragmentVenue. attach looks up the bindings for SchoolService,
 * NavigationManager and the member injector of BaseDialogFragment. getDependencies lists all three
 * as member dependencies. get constructs a fragment and injects it. injectMembers assigns the two
 * fields and then delegates to the base-class injector. attach must run first, because the binding
 * fields stay null until then.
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
 * A binding for {@code com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentVenue}.
 */
public final class FragmentVenue$$InjectAdapter extends Binding<FragmentVenue>
  implements MembersInjector<FragmentVenue>, Provider<FragmentVenue> {
  private Binding<SchoolService> m_schoolService;
  private Binding<NavigationManager> m_navigationManager;
  private Binding<BaseDialogFragment> supertype;

  public FragmentVenue$$InjectAdapter() {
    // Provide key and "members/" key for the same class; false means each get() builds a new
    // instance.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentVenue", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentVenue", false, FragmentVenue.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    m_schoolService = (Binding<SchoolService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", FragmentVenue.class, getClass().getClassLoader());
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentVenue.class, getClass().getClassLoader());
    // The members-only key asks for the base class's field injector rather than a way to construct
    // it.
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseDialogFragment", FragmentVenue.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No constructor injection exists, so every dependency is a member dependency and getBindings
    // is not used.
    injectMembersBindings.add(m_schoolService);
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FragmentVenue get() {
    FragmentVenue result = new FragmentVenue();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FragmentVenue object) {
    object.m_schoolService = m_schoolService.get();
    object.m_navigationManager = m_navigationManager.get();
    // Runs after the subclass fields so the base-class fields are filled too.
    supertype.injectMembers(object);
  }

}
