/*
 * Lets Dagger build and fill a FragmentSettings. attach resolves bindings for the three injected
 * fields and for BaseDialogFragment's members binding, and getDependencies lists them.
 * injectMembers then assigns the fields and passes the object to the supertype binding. attach
 * must run first, because the binding fields are null until it does.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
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
public final class FragmentSettings$$InjectAdapter extends Binding<FragmentSettings> implements MembersInjector<FragmentSettings>, Provider<FragmentSettings> {
  private Binding<SportsLookup> m_sportsLookup;
  private Binding<ApplicationSettings> m_applicationSettings;
  private Binding<NavigationManager> m_navigationManager;
  private Binding<BaseDialogFragment> supertype;

  public FragmentSettings$$InjectAdapter() {
    // The "members/" key serves injection into an instance that already exists. false means the
    // binding is not a singleton, so get returns a new fragment each time.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSettings", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSettings", false, FragmentSettings.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    m_sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", FragmentSettings.class, getClass().getClassLoader());
    m_applicationSettings = (Binding<ApplicationSettings>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings", FragmentSettings.class, getClass().getClassLoader());
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentSettings.class, getClass().getClassLoader());
    // This binding is requested with no required injections and as a library binding, so
    // BaseDialogFragment does not need to declare any injected fields.
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseDialogFragment", FragmentSettings.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings count as members dependencies, because the fragment is created with its
    // no-argument constructor.
    injectMembersBindings.add(m_sportsLookup);
    injectMembersBindings.add(m_applicationSettings);
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FragmentSettings get() {
    FragmentSettings result = new FragmentSettings();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FragmentSettings object) {
    // This class's own fields are set first, and the inherited fields are set afterwards through
    // supertype.
    object.m_sportsLookup = m_sportsLookup.get();
    object.m_applicationSettings = m_applicationSettings.get();
    object.m_navigationManager = m_navigationManager.get();
    supertype.injectMembers(object);
  }

}
