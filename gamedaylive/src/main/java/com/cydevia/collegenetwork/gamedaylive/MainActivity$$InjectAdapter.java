/*
 * Builds and fills `MainActivity` for Dagger's object graph. `attach` looks up eight dependency
 * bindings by key through the `Linker`. `getDependencies` reports them as members-injection
 * dependencies. `get` and `injectMembers` then read a value from each one into the activity's
 * injected fields. `attach` has to run before `get` or `injectMembers`, because the binding fields
 * stay null until it does.
 */
package com.cydevia.collegenetwork.gamedaylive;

import android.media.MediaPlayer;

import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolsNameCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<MainActivity>} implementation which satisfies Dagger's required reflective
 * API.
 * <p>
 * This binding is used for both injecting into members and for instantiating
 * the class.
 *
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity>
    implements Provider<MainActivity>, MembersInjector<MainActivity> {
  /**
   * Each field holds the binding for one injected `MainActivity` field; `attach` sets it and
   * `injectMembers` reads from it.
   */
  private Binding<NavigationManager> m_navigationManager;
  private Binding<Bus> m_bus;
  private Binding<ServiceDataCache> m_serviceDataCache;
  private Binding<SchoolService> m_schoolService;
  private Binding<SportsLookup> m_sportsLookup;
  private Binding<SchoolsNameCache> m_schoolsNameCache;
  private Binding<ApplicationSettings> m_applicationSettings;
  private Binding<MediaPlayer> m_mediaPlayer;

  public MainActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, the singleton flag and the `requiredBy`
    // owner; false means each `get` call builds a new activity rather than reusing one.
    super("com.cydevia.collegenetwork.gamedaylive.MainActivity", "members/com.cydevia.collegenetwork.gamedaylive.MainActivity", false, MainActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @Override 
  public void attach(Linker linker) {
    // Every lookup passes `MainActivity` as the requester and this class's loader, so a missing
    // binding is reported against the activity.
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", MainActivity.class, getClass().getClassLoader());
    m_bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MainActivity.class, getClass().getClassLoader());
    m_serviceDataCache = (Binding<ServiceDataCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache", MainActivity.class, getClass().getClassLoader());
    m_schoolService = (Binding<SchoolService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", MainActivity.class, getClass().getClassLoader());
    m_sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", MainActivity.class, getClass().getClassLoader());
    m_schoolsNameCache = (Binding<SchoolsNameCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolsNameCache", MainActivity.class, getClass().getClassLoader());
    m_applicationSettings = (Binding<ApplicationSettings>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings", MainActivity.class, getClass().getClassLoader());
    m_mediaPlayer = (Binding<MediaPlayer>) linker.requestBinding("android.media.MediaPlayer", MainActivity.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed for member injection to the given set of dependencies.
   */
  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight bindings go into the members-injection set and none into `getBindings`, since the
    // activity gets its dependencies through fields, not through its constructor.
    injectMembersBindings.add(m_navigationManager);
    injectMembersBindings.add(m_bus);
    injectMembersBindings.add(m_serviceDataCache);
    injectMembersBindings.add(m_schoolService);
    injectMembersBindings.add(m_sportsLookup);
    injectMembersBindings.add(m_schoolsNameCache);
    injectMembersBindings.add(m_applicationSettings);
    injectMembersBindings.add(m_mediaPlayer);
  }

  @Override
  public MainActivity get() {
    // The activity is built with its no-argument constructor and then filled through the same path
    // as plain member injection.
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    // Each assignment calls `get()` on its binding, so the value comes from whatever scope that
    // binding has; the field order here matches the order in `attach`.
    object.m_navigationManager = m_navigationManager.get();
    object.m_bus = m_bus.get();
    object.m_serviceDataCache = m_serviceDataCache.get();
    object.m_schoolService = m_schoolService.get();
    object.m_sportsLookup = m_sportsLookup.get();
    object.m_schoolsNameCache = m_schoolsNameCache.get();
    object.m_applicationSettings = m_applicationSettings.get();
    object.m_mediaPlayer = m_mediaPlayer.get();
  }

}
