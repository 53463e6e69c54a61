/*
 * Fills FragmentSportHome's seven injected service and helper fields at run time through the
 * Dagger object graph, then fills the fields of its BaseFragment superclass. The linker calls
 * attach first, and attach turns each string key into a Binding stored in a field of this adapter.
 * getDependencies reports those same bindings so the graph can link and check them before use.
 * get() builds a fragment with the no-argument constructor and hands it to injectMembers, which
 * reads a value from each binding and finishes with the superclass binding.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as both the provider and the members injector for FragmentSportHome, so one object serves
 * the graph's get() and injectMembers() requests.
 */
public final class FragmentSportHome$$InjectAdapter extends Binding<FragmentSportHome> implements MembersInjector<FragmentSportHome>, Provider<FragmentSportHome> {
  /**
   * Each Binding field stays null until attach runs, so get() or injectMembers() before linking
   * would fail on the first field read.
   */
  private Binding<NewsService> m_newsService;
  private Binding<SportsEventService> m_sportsEventService;
  private Binding<NavigationManager> m_navigationManager;
  private Binding<SportsEventCache> m_sportsEventCache;
  private Binding<SportsLookup> m_sportsLookup;
  private Binding<SchoolPromotionsLookup> m_schoolPromotionsLookup;
  private Binding<SchoolService> m_schoolService;
  private Binding<BaseFragment> supertype;

  public FragmentSportHome$$InjectAdapter() {
    // The first key serves full provisioning and the "members/" key serves field-only injection;
    // false marks the binding as not a singleton, so every get() builds a new fragment.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportHome", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportHome", false, FragmentSportHome.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    m_newsService = (Binding<NewsService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService", FragmentSportHome.class, getClass().getClassLoader());
    m_sportsEventService = (Binding<SportsEventService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService", FragmentSportHome.class, getClass().getClassLoader());
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentSportHome.class, getClass().getClassLoader());
    m_sportsEventCache = (Binding<SportsEventCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache", FragmentSportHome.class, getClass().getClassLoader());
    m_sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", FragmentSportHome.class, getClass().getClassLoader());
    m_schoolPromotionsLookup = (Binding<SchoolPromotionsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup", FragmentSportHome.class, getClass().getClassLoader());
    m_schoolService = (Binding<SchoolService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", FragmentSportHome.class, getClass().getClassLoader());
    // BaseFragment is requested by its members key because only its fields are injected here,
    // never its construction; the extra flags differ from the other requests because this binding
    // exists only to reach inherited fields.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment", FragmentSportHome.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies according to the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, and getBindings stays empty, because the no-argument
    // constructor needs nothing from the graph.
    injectMembersBindings.add(m_newsService);
    injectMembersBindings.add(m_sportsEventService);
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(m_sportsEventCache);
    injectMembersBindings.add(m_sportsLookup);
    injectMembersBindings.add(m_schoolPromotionsLookup);
    injectMembersBindings.add(m_schoolService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<FragmentSportHome>}.
   */
  @Override
  public FragmentSportHome get() {
    // A fragment built here has no arguments bundle, so its sport code stays null; newInstance is
    // the path that sets one.
    FragmentSportHome result = new FragmentSportHome();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<FragmentSportHome>}.
   */
  @Override
  public void injectMembers(FragmentSportHome object) {
    // Each get() asks its binding for a value, so whether the fragment shares an instance with
    // others depends on how that type is bound elsewhere.
    object.m_newsService = m_newsService.get();
    object.m_sportsEventService = m_sportsEventService.get();
    object.m_navigationManager = m_navigationManager.get();
    object.m_sportsEventCache = m_sportsEventCache.get();
    object.m_sportsLookup = m_sportsLookup.get();
    object.m_schoolPromotionsLookup = m_schoolPromotionsLookup.get();
    object.m_schoolService = m_schoolService.get();
    // Superclass fields are filled after the subclass fields, so every @Inject field in the
    // hierarchy is set before the fragment is returned.
    supertype.injectMembers(object);
  }

}
