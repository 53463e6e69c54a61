/*
 * Lets Dagger fill the NavigationManager field of a HomeListAdapter. attach asks the Linker for
 * the NavigationManager binding by its key, getDependencies reports it as a members-injection
 * dependency, and injectMembers copies its value into the adapter. The Linker must call attach
 * before injectMembers, or the binding field is still null.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Provide a {@link Binding} and {@link MembersInjector} for com.cydevia.collegenetwork.gamedaylive.ui.adapter.HomeListAdapter for use
 * with {@link dagger}.
 */
public final class HomeListAdapter$$InjectAdapter extends Binding<HomeListAdapter>
    implements MembersInjector<HomeListAdapter> {
  private Binding<NavigationManager> m_navigationManager;

  public HomeListAdapter$$InjectAdapter() {
    // The null provide key and the false singleton flag mean this binding only injects members of
    // an existing adapter and never constructs one.
    super(null, "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.HomeListAdapter", false, HomeListAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", HomeListAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_navigationManager);
  }

  @Override
  public void injectMembers(HomeListAdapter object) {
    object.m_navigationManager = m_navigationManager.get();
  }

}
