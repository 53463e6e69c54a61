/*
 * Registers ServiceModule's ten provider methods with the Dagger 1 object graph, using one nested
 * binding class for each provided type. getBindings hands each binding to the graph, keyed by the
 * fully qualified type name. The linker then calls attach on each binding to look up the bindings
 * it depends on, and getDependencies to report them for validation. Finally get builds the value
 * by calling the matching ServiceModule method with the resolved arguments. Every binding is
 * flagged singleton and library, and all of them share the one module instance passed to
 * getBindings.
 */
package com.cydevia.collegenetwork.gamedaylive.ioc;

import android.media.MediaPlayer;

import com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@code ServiceModule}.
 */
public final class ServiceModule$$ModuleAdapter extends ModuleAdapter<ServiceModule> {
  /**
   * The keys of the types whose members this module injects.
   */
  private static final String[] INJECTS = {
      "members/com.cydevia.collegenetwork.gamedaylive.ui.view.NarrowGameView",
  };

  /**
   * A manifest of the statics injections performed by the module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  /**
   * A manifest of the modules included by this module.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public ServiceModule$$ModuleAdapter() {
    // The arguments follow Dagger 1's ModuleAdapter order: module class, injectable entry points,
    // static injections, overrides, includes, complete and library. complete=true requires every
    // dependency to be satisfiable from this module alone, which holds because the services need
    // only SportsLookup, ServiceDataCache and SportsEventCache, all bound here. library=true keeps
    // bindings that nothing requests from failing validation.
    super(ServiceModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true);
  }

  @Override
  public ServiceModule newModule() {
    // Used by the framework when no module instance is supplied; ServiceModule has no fields, so
    // any new instance behaves like any other.
    return new ServiceModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ServiceModule module) {
    // Each key string must equal the key that other bindings and injection sites request. For
    // example, ScoreboardService's attach asks for the SportsLookup key and finds it only because
    // an entry below registers exactly that string.
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService", new ProvideNewsServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService", new ProvideScoreboardServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService", new ProvideSportingEventServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService", new ProvideMediaServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", new ProvideSchoolServiceProvidesAdapter(module));
    // Keyed by the platform class name, so any injection site asking for a plain MediaPlayer
    // receives this module's shared instance.
    map.contributeProvidesBinding("android.media.MediaPlayer", new ProvideMediaPlayerProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache", new ProvideSportsEventCacheProvidesAdapter(module));
    // The SportsLookup key is served by the adapter named ProvideSportsCache, which calls
    // provideSportsCache; consumers request it only by the SportsLookup key.
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", new ProvideSportsCacheProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache", new ProvideServiceDataCacheProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup", new ProvideSchoolPromotionsCacheProvidesAdapter(module));
  }

  /**
   * A {@code Binding<NewsService>} which resolves dependencies,
   * and calls {@link ServiceModule#provideNewsService(ServiceDataCache) ServiceModule.provideNewsService}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideNewsServiceProvidesAdapter extends ProvidesBinding<NewsService>
      implements Provider<NewsService> {
    /**
     * Shared module instance whose provider method get calls; getBindings passes the same object
     * to all ten adapters.
     */
    private final ServiceModule module;
    /**
     * Stays null until attach runs, so get must not be called before the linker has attached this
     * binding.
     */
    private Binding<ServiceDataCache> dataCache;

    public ProvideNewsServiceProvidesAdapter(ServiceModule module) {
      // The arguments are key, singleton flag, module class name and provider method name. Passing
      // true for the singleton flag makes the graph keep one NewsService and hand it out again.
      super("com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideNewsService");
      this.module = module;
      // Marks the binding as library so the graph does not report it as unused when nothing
      // injects a NewsService.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // ServiceModule.class is recorded as the requester of the ServiceDataCache binding, and this
      // class's loader is used to load the key's type.
      dataCache = (Binding<ServiceDataCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting dataCache lets the graph check that ServiceDataCache is bound, and find cycles,
      // before any instance is built.
      getBindings.add(dataCache);
    }

    @Override
    public NewsService get() {
      // Because ServiceDataCache is bound as a singleton, the object resolved here is the same one
      // passed to SchoolService and ScoreboardService.
      return module.provideNewsService(dataCache.get());
    }
  }

  /**
   * A {@code Binding<ScoreboardService>} which resolves dependencies,
   * and calls {@link ServiceModule#provideScoreboardService(SportsLookup, ServiceDataCache, SportsEventCache) ServiceModule.provideScoreboardService}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideScoreboardServiceProvidesAdapter extends ProvidesBinding<ScoreboardService>
      implements Provider<ScoreboardService> {
    private final ServiceModule module;
    /**
     * The three dependency bindings are filled by attach and follow the parameter order of
     * provideScoreboardService.
     */
    private Binding<SportsLookup> sportsLookup;
    private Binding<ServiceDataCache> dataCache;
    private Binding<SportsEventCache> sportsEventCache;

    public ProvideScoreboardServiceProvidesAdapter(ServiceModule module) {
      // Same pattern as the other adapters: the singleton flag is true, so the graph keeps one
      // ScoreboardService.
      super("com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideScoreboardService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The requests here, the entries in getDependencies and the arguments in get must stay in
      // step. Adding a parameter to provideScoreboardService needs a new field, a new request, a
      // new dependency entry and a new argument.
      sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", ServiceModule.class, getClass().getClassLoader());
      dataCache = (Binding<ServiceDataCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache", ServiceModule.class, getClass().getClassLoader());
      sportsEventCache = (Binding<SportsEventCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All three must be reported, or validation would not see that ScoreboardService depends on
      // them.
      getBindings.add(sportsLookup);
      getBindings.add(dataCache);
      getBindings.add(sportsEventCache);
    }

    @Override
    public ScoreboardService get() {
      // The argument order matches provideScoreboardService(SportsLookup, ServiceDataCache,
      // SportsEventCache); the three types differ, so swapping two arguments would not compile.
      return module.provideScoreboardService(sportsLookup.get(), dataCache.get(), sportsEventCache.get());
    }
  }

  /**
   * A {@code Binding<SportsEventService>} which resolves dependencies,
   * and calls {@link ServiceModule#provideSportingEventService(SportsLookup) ServiceModule.provideSportingEventService}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideSportingEventServiceProvidesAdapter extends ProvidesBinding<SportsEventService>
      implements Provider<SportsEventService> {
    private final ServiceModule module;
    /**
     * Named cache, but it holds the SportsLookup binding, matching the parameter name in
     * provideSportingEventService.
     */
    private Binding<SportsLookup> cache;

    public ProvideSportingEventServiceProvidesAdapter(ServiceModule module) {
      // The key is SportsEventService while the module method is provideSportingEventService;
      // injection sites look up the key, not the method name.
      super("com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideSportingEventService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      cache = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(cache);
    }

    @Override
    public SportsEventService get() {
      // Receives the same shared SportsLookup that ScoreboardService and SchoolService get.
      return module.provideSportingEventService(cache.get());
    }
  }

  /**
   * A {@code Binding<MediaService>} which resolves dependencies,
   * and calls {@link ServiceModule#provideMediaService() ServiceModule.provideMediaService}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideMediaServiceProvidesAdapter extends ProvidesBinding<MediaService>
      implements Provider<MediaService> {
    private final ServiceModule module;

    public ProvideMediaServiceProvidesAdapter(ServiceModule module) {
      // MediaService has no dependencies, so this adapter overrides neither attach nor
      // getDependencies, and get only calls the module.
      super("com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideMediaService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MediaService get() {
      return module.provideMediaService();
    }
  }

  /**
   * A {@code Binding<SchoolService>} which resolves dependencies,
   * and calls {@link ServiceModule#provideSchoolService(SportsLookup, ServiceDataCache) ServiceModule.provideSchoolService}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideSchoolServiceProvidesAdapter extends ProvidesBinding<SchoolService>
      implements Provider<SchoolService> {
    private final ServiceModule module;
    /**
     * Both fields are filled by attach and must both be reported in getDependencies before get can
     * use them.
     */
    private Binding<SportsLookup> sportsLookup;
    private Binding<ServiceDataCache> dataCache;

    public ProvideSchoolServiceProvidesAdapter(ServiceModule module) {
      super("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideSchoolService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", ServiceModule.class, getClass().getClassLoader());
      dataCache = (Binding<ServiceDataCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache", ServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sportsLookup);
      getBindings.add(dataCache);
    }

    @Override
    public SchoolService get() {
      // The arguments follow the parameter order of provideSchoolService(SportsLookup,
      // ServiceDataCache).
      return module.provideSchoolService(sportsLookup.get(), dataCache.get());
    }
  }

  /**
   * A {@code Binding<MediaPlayer>} which resolves dependencies,
   * and calls {@link ServiceModule#provideMediaPlayer() ServiceModule.provideMediaPlayer}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideMediaPlayerProvidesAdapter extends ProvidesBinding<MediaPlayer>
      implements Provider<MediaPlayer> {
    private final ServiceModule module;

    public ProvideMediaPlayerProvidesAdapter(ServiceModule module) {
      // With the singleton flag set, every injection site shares one MediaPlayer object and
      // therefore its playback state.
      super("android.media.MediaPlayer", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideMediaPlayer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MediaPlayer get() {
      // Builds the player with no arguments; any further setup is left to the code that receives
      // it.
      return module.provideMediaPlayer();
    }
  }

  /**
   * A {@code Binding<SportsEventCache>} which resolves dependencies,
   * and calls {@link ServiceModule#provideSportsEventCache() ServiceModule.provideSportsEventCache}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideSportsEventCacheProvidesAdapter extends ProvidesBinding<SportsEventCache>
      implements Provider<SportsEventCache> {
    private final ServiceModule module;

    public ProvideSportsEventCacheProvidesAdapter(ServiceModule module) {
      // Leaf binding with no dependencies; ScoreboardService is its only consumer in this module.
      super("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideSportsEventCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SportsEventCache get() {
      return module.provideSportsEventCache();
    }
  }

  /**
   * A {@code Binding<SportsLookup>} which resolves dependencies,
   * and calls {@link ServiceModule#provideSportsCache() ServiceModule.provideSportsCache}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideSportsCacheProvidesAdapter extends ProvidesBinding<SportsLookup>
      implements Provider<SportsLookup> {
    private final ServiceModule module;

    public ProvideSportsCacheProvidesAdapter(ServiceModule module) {
      // The key is SportsLookup, even though the adapter and method names say SportsCache.
      super("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideSportsCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SportsLookup get() {
      // Because the binding is a singleton, this call runs once, and ScoreboardService,
      // SportsEventService and SchoolService all share its result.
      return module.provideSportsCache();
    }
  }

  /**
   * A {@code Binding<ServiceDataCache>} which resolves dependencies,
   * and calls {@link ServiceModule#provideServiceDataCache() ServiceModule.provideServiceDataCache}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideServiceDataCacheProvidesAdapter extends ProvidesBinding<ServiceDataCache>
      implements Provider<ServiceDataCache> {
    private final ServiceModule module;

    public ProvideServiceDataCacheProvidesAdapter(ServiceModule module) {
      super("com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideServiceDataCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ServiceDataCache get() {
      // Built once and shared by NewsService, ScoreboardService and SchoolService.
      return module.provideServiceDataCache();
    }
  }

  /**
   * A {@code Binding<SchoolPromotionsLookup>} which resolves dependencies,
   * and calls {@link ServiceModule#provideSchoolPromotionsCache() ServiceModule.provideSchoolPromotionsCache}.
   * The module is supplied as a constructor argument.
   */
  public static final class ProvideSchoolPromotionsCacheProvidesAdapter extends ProvidesBinding<SchoolPromotionsLookup>
      implements Provider<SchoolPromotionsLookup> {
    private final ServiceModule module;

    public ProvideSchoolPromotionsCacheProvidesAdapter(ServiceModule module) {
      // Keyed by SchoolPromotionsLookup although the adapter and method names say Cache; no other
      // binding here depends on it.
      super("com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup", true, "com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule", "provideSchoolPromotionsCache");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SchoolPromotionsLookup get() {
      // Leaf binding whose get only calls the module; the library flag stops it from being
      // reported as unused.
      return module.provideSchoolPromotionsCache();
    }
  }
}
