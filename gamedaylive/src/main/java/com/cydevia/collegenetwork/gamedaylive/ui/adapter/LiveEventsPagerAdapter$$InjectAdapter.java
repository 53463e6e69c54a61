/*
 * Lets Dagger fill the NavigationManager field of a LiveEventsPagerAdapter. attach requests the
 * NavigationManager binding from the Linker by its key, getDependencies lists it as a
 * members-injection dependency, and injectMembers assigns its value to the adapter. attach must
 * run before injectMembers, since until then the binding field is null.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Provide a {@link Binding} and {@link MembersInjector} for com.cydevia.collegenetwork.gamedaylive.ui.adapter.LiveEventsPagerAdapter for use
 * with {@link dagger}.
 */
public final class LiveEventsPagerAdapter$$InjectAdapter extends Binding<LiveEventsPagerAdapter>
    implements MembersInjector<LiveEventsPagerAdapter> {
  private Binding<NavigationManager> m_navigationManager;

  public LiveEventsPagerAdapter$$InjectAdapter() {
    // With a null provide key and the singleton flag false, this binding only injects members into
    // an adapter that already exists.
    super(null, "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.LiveEventsPagerAdapter", false, LiveEventsPagerAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", LiveEventsPagerAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_navigationManager);
  }

  @Override
  public void injectMembers(LiveEventsPagerAdapter object) {
    // Assigns the package-private field directly, which works only because both classes share this
    // package.
    object.m_navigationManager = m_navigationManager.get();
  }

}
