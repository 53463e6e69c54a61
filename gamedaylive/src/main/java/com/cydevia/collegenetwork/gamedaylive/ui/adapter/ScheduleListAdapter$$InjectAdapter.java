/*
 * Links ScheduleListAdapter into a Dagger 1 object graph as a members-only binding: attach
 * resolves the NavigationManager binding through the linker, getDependencies reports it as a
 * field-injection dependency, and injectMembers copies its instance into the adapter's
 * m_navigationManager field. attach has to run before injectMembers, because the binding field
 * stays null until then.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ScheduleListAdapter$$InjectAdapter extends Binding<ScheduleListAdapter> implements MembersInjector<ScheduleListAdapter> {
  private Binding<NavigationManager> m_navigationManager;

  public ScheduleListAdapter$$InjectAdapter() {
    // The provide key is null, so this binding only injects fields into an existing adapter and
    // never creates one; the members key is what the graph looks it up by, and false means not a
    // singleton.
    super(null, "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.ScheduleListAdapter", false, ScheduleListAdapter.class);
  }

  /**
   * Used internally by the object graph to link dependencies.
   */
  @Override 
  public void attach(Linker linker) {
    // The key string must match the key under which the graph binds NavigationManager, or linking
    // cannot resolve it.
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", ScheduleListAdapter.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_navigationManager);
  }

  @Override 
  public void injectMembers(ScheduleListAdapter object) {
    // Sets the package-private field directly, so that field must stay visible to this package.
    object.m_navigationManager = m_navigationManager.get();
  }

}
