/*
 * Supplies SportHomeListAdapter's two @Inject fields from a Dagger object graph. The linker calls
 * attach first, which looks up the NavigationManager and SportsLookup bindings by their type keys.
 * getDependencies then reports both as members-injection dependencies. injectMembers, which needs
 * attach to have run, copies each binding's value into the adapter's fields.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SportHomeListAdapter$$InjectAdapter extends Binding<SportHomeListAdapter> implements MembersInjector<SportHomeListAdapter> {
    private Binding<NavigationManager> m_navigationManager;
    private Binding<SportsLookup> m_sportsLookup;

    public SportHomeListAdapter$$InjectAdapter() {
        // A null provide key together with a members key registers this binding for field
        // injection only, and false marks it as not a singleton.
        super(null, "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportHomeListAdapter", false, com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportHomeListAdapter.class);
    }
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportHomeListAdapter.class, getClass().getClassLoader());
        m_sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportHomeListAdapter.class, getClass().getClassLoader());
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(m_navigationManager);
        injectMembersBindings.add(m_sportsLookup);
    }
    @Override
    public void injectMembers(com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportHomeListAdapter object) {
        // Assigns straight to the adapter's fields, so those fields must stay visible to this
        // package.
        object.m_navigationManager = m_navigationManager.get();
        object.m_sportsLookup = m_sportsLookup.get();
    }
}
