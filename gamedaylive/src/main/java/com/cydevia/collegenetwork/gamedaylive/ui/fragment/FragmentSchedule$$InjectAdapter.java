/*
 * Lets Dagger build and fill a FragmentSchedule. attach asks the linker for one binding per
 * injected field, plus the members binding of BaseFragment, and getDependencies reports them. get
 * or injectMembers then copies each binding's value into the fragment's package-private fields and
 * hands the object to the BaseFragment binding. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Uses Dagger annotation processing to inject dependencies.
 *
 */
public final class FragmentSchedule$$InjectAdapter extends Binding<FragmentSchedule> implements MembersInjector<FragmentSchedule>, Provider<FragmentSchedule> {
  private Binding<ScoreboardService> m_scoreboardService;
  private Binding<SportsEventService> m_sportsEventService;
  private Binding<NavigationManager> m_navigationManager;
  private Binding<SportsEventCache> m_sportsEventCache;
  private Binding<SportsLookup> m_sportsLookup;
  private Binding<BaseFragment> supertype;

  public FragmentSchedule$$InjectAdapter() {
    // The first key provides FragmentSchedule itself, and the "members/" key serves injection into
    // an instance that already exists. false marks the binding as not a singleton, so each get
    // call builds a new fragment.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSchedule", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSchedule", false, FragmentSchedule.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    m_scoreboardService = (Binding<ScoreboardService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService", FragmentSchedule.class, getClass().getClassLoader());
    m_sportsEventService = (Binding<SportsEventService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService", FragmentSchedule.class, getClass().getClassLoader());
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentSchedule.class, getClass().getClassLoader());
    m_sportsEventCache = (Binding<SportsEventCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache", FragmentSchedule.class, getClass().getClassLoader());
    m_sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", FragmentSchedule.class, getClass().getClassLoader());
    // The two extra arguments request BaseFragment's members binding without requiring it to have
    // injected fields, and as a library binding. A superclass with nothing to inject therefore
    // still links.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment", FragmentSchedule.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into the get set. FragmentSchedule is
    // created through its no-argument constructor and needs these bindings only for field
    // injection.
    injectMembersBindings.add(m_scoreboardService);
    injectMembersBindings.add(m_sportsEventService);
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(m_sportsEventCache);
    injectMembersBindings.add(m_sportsLookup);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FragmentSchedule get() {
    FragmentSchedule result = new FragmentSchedule();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FragmentSchedule object) {
    // This class's own fields are assigned first, and the inherited fields are filled last through
    // the supertype binding.
    object.m_scoreboardService = m_scoreboardService.get();
    object.m_sportsEventService = m_sportsEventService.get();
    object.m_navigationManager = m_navigationManager.get();
    object.m_sportsEventCache = m_sportsEventCache.get();
    object.m_sportsLookup = m_sportsLookup.get();
    supertype.injectMembers(object);
  }

}
