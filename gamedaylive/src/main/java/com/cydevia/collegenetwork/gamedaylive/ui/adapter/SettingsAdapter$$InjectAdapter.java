/*
 * Links SettingsAdapter into a Dagger 1 object graph as a members-only binding covering three
 * fields: the event Bus, ApplicationSettings and NavigationManager. attach asks the linker for all
 * three bindings by key, getDependencies reports each as a field-injection dependency, and
 * injectMembers copies each binding's instance into the adapter's matching field. attach must run
 * before injectMembers, or each binding field is still null when get is called.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsAdapter$$InjectAdapter extends Binding<SettingsAdapter> implements MembersInjector<SettingsAdapter> {
  private Binding<Bus> m_bus;
  private Binding<ApplicationSettings> m_applicationSettings;
  private Binding<NavigationManager> m_navigationManager;

  public SettingsAdapter$$InjectAdapter() {
    // The provide key is null, so the graph can only inject an existing SettingsAdapter through
    // this binding, never create one; false means not a singleton.
    super(null, "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.SettingsAdapter", false, SettingsAdapter.class);
  }

  /**
   * Used internally by the object graph to link dependencies.
   */
  @Override 
  public void attach(Linker linker) {
    // Each key string must match a key the graph binds, or linking cannot resolve that dependency
    // for this adapter.
    m_bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsAdapter.class, getClass().getClassLoader());
    m_applicationSettings = (Binding<ApplicationSettings>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings", SettingsAdapter.class, getClass().getClassLoader());
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", SettingsAdapter.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set, because they are set on fields after construction, not
    // passed to a constructor.
    injectMembersBindings.add(m_bus);
    injectMembersBindings.add(m_applicationSettings);
    injectMembersBindings.add(m_navigationManager);
  }

  @Override 
  public void injectMembers(SettingsAdapter object) {
    // The fields are package-private and set in place, so they must stay visible in this package.
    object.m_bus = m_bus.get();
    object.m_applicationSettings = m_applicationSettings.get();
    object.m_navigationManager = m_navigationManager.get();
  }

}
