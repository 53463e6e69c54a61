/*
 * Supplies FragmentHome to Dagger and fills its injected fields. attach asks the Linker for six
 * service bindings plus BaseFragment's members binding, and getDependencies reports all seven so
 * the graph can link and check them. injectMembers copies one instance from each binding into the
 * fragment's package-visible fields and then hands the same object to the BaseFragment binding.
 * get builds a new fragment and injects it. attach has to run before get or injectMembers, because
 * every binding field is null until then.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of class FragmentHome
 */
public final class FragmentHome$$InjectAdapter extends Binding<FragmentHome> implements MembersInjector<FragmentHome>, Provider<FragmentHome> {
    /**
     * Each field holds the resolved binding for the FragmentHome field of the same name; all of
     * them are set in attach.
     */
    private Binding<NewsService> m_newsService;
    private Binding<ScoreboardService> m_scoreboardService;
    private Binding<NavigationManager> m_navigationManager;
    private Binding<SportsEventCache> m_sportsEventCache;
    private Binding<SchoolPromotionsLookup> m_schoolPromotionsLookup;
    private Binding<SchoolService> m_schoolService;
    /**
     * Members binding of the superclass, so fields declared on BaseFragment are injected too.
     */
    private Binding<BaseFragment> supertype;

    public FragmentHome$$InjectAdapter() {
        // The provide key is the plain class name and the members key adds the "members/" prefix;
        // the false flag marks the binding as not a singleton, so each get makes a new fragment.
        super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentHome", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentHome", false, FragmentHome.class);
    }

    @Override
    public void attach(Linker linker) {
        // Bindings are looked up by fully qualified type name, with FragmentHome given as the
        // class that requires them.
        m_newsService = (Binding<NewsService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService", FragmentHome.class, getClass().getClassLoader());
        m_scoreboardService = (Binding<ScoreboardService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService", FragmentHome.class, getClass().getClassLoader());
        m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentHome.class, getClass().getClassLoader());
        m_sportsEventCache = (Binding<SportsEventCache>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache", FragmentHome.class, getClass().getClassLoader());
        m_schoolPromotionsLookup = (Binding<SchoolPromotionsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup", FragmentHome.class, getClass().getClassLoader());
        m_schoolService = (Binding<SchoolService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", FragmentHome.class, getClass().getClassLoader());
        // The "members/" key asks for BaseFragment's members injector rather than a provider of
        // BaseFragment instances.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment", FragmentHome.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings is left empty because FragmentHome is built with its no-argument
        // constructor; every dependency is a field, so all seven go into the members set.
        injectMembersBindings.add(m_newsService);
        injectMembersBindings.add(m_scoreboardService);
        injectMembersBindings.add(m_navigationManager);
        injectMembersBindings.add(m_sportsEventCache);
        injectMembersBindings.add(m_schoolPromotionsLookup);
        injectMembersBindings.add(m_schoolService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public FragmentHome get() {
        // Construction and injection happen together, so a fragment returned here already has all
        // services set.
        FragmentHome result = new FragmentHome();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FragmentHome object) {
        object.m_newsService = m_newsService.get();
        object.m_scoreboardService = m_scoreboardService.get();
        object.m_navigationManager = m_navigationManager.get();
        object.m_sportsEventCache = m_sportsEventCache.get();
        object.m_schoolPromotionsLookup = m_schoolPromotionsLookup.get();
        object.m_schoolService = m_schoolService.get();
        // Superclass fields are injected last, after the six FragmentHome fields.
        supertype.injectMembers(object);
    }
}
