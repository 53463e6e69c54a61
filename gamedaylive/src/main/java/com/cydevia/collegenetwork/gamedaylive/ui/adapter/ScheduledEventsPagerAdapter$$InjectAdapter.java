/*
 * Links ScheduledEventsPagerAdapter into a Dagger 1 object graph as a members-only binding: attach
 * resolves the NavigationManager binding through the linker, getDependencies lists it among the
 * field-injection dependencies, and injectMembers sets the adapter's m_navigationManager from it.
 * injectMembers needs attach to have run first, or the binding field is still null.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ScheduledEventsPagerAdapter$$InjectAdapter extends Binding<ScheduledEventsPagerAdapter> implements MembersInjector<ScheduledEventsPagerAdapter> {
  private Binding<NavigationManager> m_navigationManager;

  public ScheduledEventsPagerAdapter$$InjectAdapter() {
    // A null provide key means this binding can only inject an adapter's fields and cannot
    // construct one; false marks it as not a singleton.
    super(null, "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.ScheduledEventsPagerAdapter", false, ScheduledEventsPagerAdapter.class);
  }

  /**
   * Used internally by the object graph to link dependencies.
   */
  @Override 
  public void attach(Linker linker) {
    // The key must name the same type the graph binds NavigationManager to, or linking fails for
    // this adapter.
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", ScheduledEventsPagerAdapter.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_navigationManager);
  }

  @Override 
  public void injectMembers(ScheduledEventsPagerAdapter object) {
    // Writes the package-private field directly, so the field has to stay visible in this package.
    object.m_navigationManager = m_navigationManager.get();
  }

}
