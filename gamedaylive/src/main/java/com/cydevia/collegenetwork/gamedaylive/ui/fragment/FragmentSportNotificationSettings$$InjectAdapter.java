/*
 * Fills FragmentSportNotificationSettings' two injected fields, a navigation manager and a sports
 * lookup, through the Dagger object graph, then fills the fields of its BaseDialogFragment
 * superclass. attach resolves the keys into bindings first, getDependencies reports them for
 * linking, and get() builds a dialog with the no-argument constructor and runs injectMembers on
 * it.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FragmentSportNotificationSettings$$InjectAdapter extends Binding<FragmentSportNotificationSettings> implements MembersInjector<FragmentSportNotificationSettings>, Provider<FragmentSportNotificationSettings> {
  private Binding<NavigationManager> m_navigationManager;
  private Binding<SportsLookup> m_sportsLookup;
  private Binding<BaseDialogFragment> supertype;

  public FragmentSportNotificationSettings$$InjectAdapter() {
    // False marks the binding as not a singleton, so every get() returns a new dialog fragment.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportNotificationSettings", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportNotificationSettings", false, FragmentSportNotificationSettings.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentSportNotificationSettings.class, getClass().getClassLoader());
    m_sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", FragmentSportNotificationSettings.class, getClass().getClassLoader());
    // The superclass is requested by its members key because only its inherited fields are
    // injected.
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseDialogFragment", FragmentSportNotificationSettings.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies according to the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because construction needs no injected arguments.
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(m_sportsLookup);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<FragmentSportNotificationSettings>}.
   */
  @Override
  public FragmentSportNotificationSettings get() {
    // A dialog built here has no arguments bundle, so its sport code stays null.
    FragmentSportNotificationSettings result = new FragmentSportNotificationSettings();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<FragmentSportNotificationSettings>}.
   */
  @Override
  public void injectMembers(FragmentSportNotificationSettings object) {
    object.m_navigationManager = m_navigationManager.get();
    object.m_sportsLookup = m_sportsLookup.get();
    // Superclass fields are filled last, after this class's own two fields.
    supertype.injectMembers(object);
  }

}
