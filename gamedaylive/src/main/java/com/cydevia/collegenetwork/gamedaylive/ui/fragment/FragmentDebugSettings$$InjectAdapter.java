package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link FragmentDebugSettings}'s members.
 */
public final class FragmentDebugSettings$$InjectAdapter extends Binding<FragmentDebugSettings>
    implements Provider<FragmentDebugSettings>, MembersInjector<FragmentDebugSettings> {
  private Binding<NavigationManager> m_navigationManager;
  private Binding<Bus> m_bus;
  private Binding<BaseFragment> supertype;

  public FragmentDebugSettings$$InjectAdapter() {
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentDebugSettings", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentDebugSettings", false, FragmentDebugSettings.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentDebugSettings.class, getClass().getClassLoader());
    m_bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FragmentDebugSettings.class, getClass().getClassLoader());
    // Requested by members key with mustHaveInjections false and library true. BaseFragment then
    // needs no @Inject fields of its own, and the binding is not reported if unused.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment", FragmentDebugSettings.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of bindings/providers according
   * to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(m_bus);
    // The supertype joins the members set because it is applied during injectMembers, not through
    // a constructor.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<FragmentDebugSettings>}.
   */
  @Override
  public FragmentDebugSettings get() {
    // Builds with the no-arg constructor, then fills fields exactly as injectMembers does.
    FragmentDebugSettings result = new FragmentDebugSettings();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<FragmentDebugSettings>}.
   */
  @Override
  public void injectMembers(FragmentDebugSettings object) {
    object.m_navigationManager = m_navigationManager.get();
    object.m_bus = m_bus.get();
    // Own fields are set first, then BaseFragment's. The fields assigned here must stay
    // non-private so this same-package class can set them.
    supertype.injectMembers(object);
  }
}
