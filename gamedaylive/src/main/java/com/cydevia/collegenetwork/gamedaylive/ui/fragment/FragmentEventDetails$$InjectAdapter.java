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
 * This code is generated using Dagger's annotation processor.
 *
 * @generated
 */
public final class FragmentEventDetails$$InjectAdapter extends Binding<FragmentEventDetails> implements MembersInjector<FragmentEventDetails>, Provider<FragmentEventDetails> {
  private Binding<SportsEventService> m_sportsEventService;
  private Binding<ScoreboardService> m_scoreboardService;
  private Binding<NavigationManager> m_navigationManager;
  private Binding<SportsEventCache> m_sportsEventCache;
  private Binding<SportsLookup> m_sportsLookup;
  private Binding<BaseFragment> supertype;

  public FragmentEventDetails$$InjectAdapter() {
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentEventDetails", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentEventDetails", false, FragmentEventDetails.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    m_sportsEventService = (Binding<SportsEventService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService", FragmentEventDetails.class, getClass().getClassLoader());
    m_scoreboardService = (Binding<ScoreboardService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService", FragmentEventDetails.class, getClass().getClassLoader());
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentEventDetails.class, getClass().getClassLoader());
    m_sportsEventCache = (Binding<SportsEventCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache", FragmentEventDetails.class, getClass().getClassLoader());
    m_sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", FragmentEventDetails.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment", FragmentEventDetails.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_sportsEventService);
    injectMembersBindings.add(m_scoreboardService);
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(m_sportsEventCache);
    injectMembersBindings.add(m_sportsLookup);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FragmentEventDetails get() {
    FragmentEventDetails result = new FragmentEventDetails();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FragmentEventDetails object) {
    object.m_sportsEventService = m_sportsEventService.get();
    object.m_scoreboardService = m_scoreboardService.get();
    object.m_navigationManager = m_navigationManager.get();
    object.m_sportsEventCache = m_sportsEventCache.get();
    object.m_sportsLookup = m_sportsLookup.get();
    supertype.injectMembers(object);
  }

}
