/*
 * Registers ActivityModule with a Dagger 1 object graph: the constructor declares which classes
 * may be members-injected, that ServiceModule is included, and that the module is complete and a
 * library, while getBindings hands the graph one binding per provider method. Each nested adapter
 * keeps the module instance it was built with and forwards get() to the matching provide method,
 * so the graph decides when that method runs. The true singleton flag passed to each binding lets
 * the graph reuse one result per graph. Keys must be the exact fully qualified type names that
 * injection points ask for.
 */
package com.cydevia.collegenetwork.gamedaylive.ioc;

import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.squareup.otto.Bus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of the provider methods of {@link ActivityModule}.
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  private static final String[] INJECTS = {
      "members/com.cydevia.collegenetwork.gamedaylive.MainActivity",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.LiveEventsPagerAdapter",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.util.MediaUtil",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.view.SportRecordView",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.ScheduledEventsPagerAdapter",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentHome",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSchedule",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentEventDetails",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentDebugSettings",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentNavigationDrawer",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportHome",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportRoster",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.HomeListAdapter",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportHomeListAdapter",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.ScheduleListAdapter",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportListAdapter",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.RosterListAdapter",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.SettingsAdapter",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentBioDialog",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentStoryView",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSettings",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentTwitterView",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentWebDialog",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentVideoPlayer",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentLoginDialog",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentVenue",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportNotificationSettings",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentAudioPlayer",
      "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentMediaList",
  };

  /**
   * Empty, so this module requests no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  /**
   * ServiceModule's bindings are loaded along with this module's, so the listed classes can be
   * satisfied from both.
   */
  private static final Class<?>[] INCLUDES = {
      ServiceModule.class,
  };

  public ActivityModule$$ModuleAdapter() {
    // Arguments in order: module class, entry-point keys, static injections, overrides false
    // (these bindings do not replace others for the same key), includes, complete true (every
    // dependency must resolve within these modules), library true (unused bindings are not
    // reported).
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, ActivityModule module) {
    // One module instance backs all three adapters, so all of them read the same MainActivity.
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", new ProvideNavigationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings", new ProvideApplicationSettingsProvidesAdapter(module));
  }

  /**
   * A {@code Binding<NavigationManager>} implementation which calls
   * through to {@link ActivityModule#provideNavigationManager()}
   * to inject dependencies.
   *
   */
  public static final class ProvideNavigationManagerProvidesAdapter extends ProvidesBinding<NavigationManager>
      implements Provider<NavigationManager> {
    private final ActivityModule module;

    public ProvideNavigationManagerProvidesAdapter(ActivityModule module) {
      // Arguments: the binding key, singleton true to match @Singleton, and the module class and
      // method name that identify where the binding comes from.
      super("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ActivityModule", "provideNavigationManager");
      this.module = module;
      // Library binding, so the graph does not flag it when nothing injects a NavigationManager.
      setLibrary(true);
    }

    @Override public NavigationManager get() {
      // Builds a new NavigationManager on each call; reuse comes only from the graph's singleton
      // handling.
      return module.provideNavigationManager();
    }
  }

  /**
   * A {@code Binding<Bus>} implementation which calls
   * through to {@link ActivityModule#provideBus()}
   * to inject dependencies.
   *
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final ActivityModule module;

    public ProvideBusProvidesAdapter(ActivityModule module) {
      // Keyed by the library's Bus type, so injection points must ask for com.squareup.otto.Bus
      // itself.
      super("com.squareup.otto.Bus", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ActivityModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public Bus get() {
      // Returns the application's Bus rather than a new one, so every activity graph shares one
      // event bus.
      return module.provideBus();
    }
  }

  /**
   * A {@code Binding<ApplicationSettings>} implementation which calls
   * through to {@link ActivityModule#provideApplicationSettings()}
   * to inject dependencies.
   *
   */
  public static final class ProvideApplicationSettingsProvidesAdapter extends ProvidesBinding<ApplicationSettings>
      implements Provider<ApplicationSettings> {
    private final ActivityModule module;

    public ProvideApplicationSettingsProvidesAdapter(ActivityModule module) {
      super("com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ActivityModule", "provideApplicationSettings");
      this.module = module;
      setLibrary(true);
    }

    @Override public ApplicationSettings get() {
      // A new ApplicationSettings for each call, bound to the module's MainActivity.
      return module.provideApplicationSettings();
    }
  }
}
