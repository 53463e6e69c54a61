package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger that lists all {@code @Inject} constructor and
 * field parameters in the {@link com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentNavigationDrawer} class.
 * Also lists all parent classes, which also need injection when dealing with an
 * inheritance hierarchy.
 * 
 * <p>
 * This adapter defines the bindings for {@code @Inject} fields declared
 * within the target class, as well as fields of its immediate superclass.
 */
public final class FragmentNavigationDrawer$$InjectAdapter extends Binding<FragmentNavigationDrawer> implements MembersInjector<FragmentNavigationDrawer>, Provider<FragmentNavigationDrawer> {
  private Binding<NavigationManager> m_navigationManager;
  private Binding<SchoolService> m_schoolService;
  private Binding<Bus> m_bus;
  private Binding<SportsLookup> m_sportsLookup;
  private Binding<ApplicationSettings> m_applicationSettings;
  private Binding<BaseFragment> supertype;

  /** Constructor that describes this Binding. */
  public FragmentNavigationDrawer$$InjectAdapter() {
    // Registers provide and members keys for the class; false marks it as not a singleton, so
    // every get() builds a new instance.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentNavigationDrawer", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentNavigationDrawer", false, FragmentNavigationDrawer.class);
  }

  /** Used internally to link bindings/providers together at run time
  according to their dependency graph. */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bindings are looked up by fully qualified class name. A name that does not match a bound
    // type fails at link time.
    m_navigationManager = (Binding<NavigationManager>)linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentNavigationDrawer.class, getClass().getClassLoader());
    m_schoolService = (Binding<SchoolService>)linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", FragmentNavigationDrawer.class, getClass().getClassLoader());
    m_bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", FragmentNavigationDrawer.class, getClass().getClassLoader());
    m_sportsLookup = (Binding<SportsLookup>)linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", FragmentNavigationDrawer.class, getClass().getClassLoader());
    m_applicationSettings = (Binding<ApplicationSettings>)linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings", FragmentNavigationDrawer.class, getClass().getClassLoader());
    // The members/ key requests only BaseFragment's field injection. The extra flags let linking
    // pass even if that superclass has nothing to inject.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment", FragmentNavigationDrawer.class, getClass().getClassLoader(), false, true);
  }

  /** Used internally to get child dependencies. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All entries are members-injection dependencies; the fragment has no injected constructor
    // parameters.
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(m_schoolService);
    injectMembersBindings.add(m_bus);
    injectMembersBindings.add(m_sportsLookup);
    injectMembersBindings.add(m_applicationSettings);
    injectMembersBindings.add(supertype);
  }

  /** Returns a fully-injected instance of our {@link com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentNavigationDrawer}. */
  @Override
  public FragmentNavigationDrawer get() {
    FragmentNavigationDrawer result = new FragmentNavigationDrawer();
    injectMembers(result);
    return result;
  }

  /** Injects any {@code @Inject} fields in our {@link com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentNavigationDrawer} instance as
  well as any of its supertypes. */
  @Override
  public void injectMembers(FragmentNavigationDrawer object) {
    // Assigns the fields directly, so they must stay non-private. This class's fields are set
    // first, then BaseFragment's.
    object.m_navigationManager = m_navigationManager.get();
    object.m_schoolService = m_schoolService.get();
    object.m_bus = m_bus.get();
    object.m_sportsLookup = m_sportsLookup.get();
    object.m_applicationSettings = m_applicationSettings.get();
    supertype.injectMembers(object);
  }

}
