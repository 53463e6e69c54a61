package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that injects dependencies into the {@code @Inject} fields of
 * {@link FragmentSportRoster} and then into those of its supertype.
 */
public final class FragmentSportRoster$$InjectAdapter extends Binding<FragmentSportRoster>
    implements MembersInjector<FragmentSportRoster>, Provider<FragmentSportRoster> {
  private Binding<NavigationManager> m_navigationManager;
  private Binding<SportsEventCache> m_sportsEventCache;
  private Binding<SportsLookup> m_sportsLookup;
  private Binding<SchoolService> m_schoolService;
  private Binding<BaseDialogFragment> supertype;

  public FragmentSportRoster$$InjectAdapter() {
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportRoster", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportRoster", false, FragmentSportRoster.class);
  }

  /**
   * Used internally to initialize the bindings declared in this adapter.
   * Clients should never use this method directly.
   */
  @Override public void attach(Linker linker) {
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentSportRoster.class, getClass().getClassLoader());
    m_sportsEventCache = (Binding<SportsEventCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache", FragmentSportRoster.class, getClass().getClassLoader());
    m_sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", FragmentSportRoster.class, getClass().getClassLoader());
    m_schoolService = (Binding<SchoolService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", FragmentSportRoster.class, getClass().getClassLoader());
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseDialogFragment", FragmentSportRoster.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the injected members.
   * Clients should never use this method directly.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(m_sportsEventCache);
    injectMembersBindings.add(m_sportsLookup);
    injectMembersBindings.add(m_schoolService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance of the injectable class with its members injected.
   */
  @Override public FragmentSportRoster get() {
    FragmentSportRoster result = new FragmentSportRoster();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then the members of its supertype.
   */
  @Override public void injectMembers(FragmentSportRoster object) {
    object.m_navigationManager = m_navigationManager.get();
    object.m_sportsEventCache = m_sportsEventCache.get();
    object.m_sportsLookup = m_sportsLookup.get();
    object.m_schoolService = m_schoolService.get();
    supertype.injectMembers(object);
  }
}
