/*
 * Registers ApplicationModule with a Dagger 1 graph: only GameDayLiveApplication is listed for
 * members injection, ServiceModule is included, and getBindings adds one singleton binding that
 * answers requests for android.app.Application by calling provideApplication on the given module
 * instance.
 */
package com.cydevia.collegenetwork.gamedaylive.ioc;

import android.app.Application;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of the provider methods of {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = {
      "members/com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
      ServiceModule.class,
  };

  public ApplicationModule$$ModuleAdapter() {
    // Same argument order as the activity adapter: not overriding, complete, and a library.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, ApplicationModule module) {
    // Keyed by the platform Application type rather than the subclass, so injection points must
    // ask for Application.
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Application>} implementation which calls
   * through to {@link ApplicationModule#provideApplication()}
   * to inject dependencies.
   *
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application>
      implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      super("android.app.Application", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ApplicationModule", "provideApplication");
      this.module = module;
      // Library flag keeps the graph from reporting this binding when no class injects an
      // Application.
      setLibrary(true);
    }

    @Override public Application get() {
      return module.provideApplication();
    }
  }
}
