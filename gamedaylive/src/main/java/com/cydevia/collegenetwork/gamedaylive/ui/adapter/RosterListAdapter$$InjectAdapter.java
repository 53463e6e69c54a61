/*
 * Dagger binding that injects the members of an existing RosterListAdapter. attach asks the linker
 * for the NavigationManager binding, getDependencies reports it as a members dependency, and
 * injectMembers copies its value into the adapter's field. attach must run before injectMembers,
 * because the binding field is null until then.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class representing the Dependency Injection (DI) binding for RosterListAdapter.
 */
public final class RosterListAdapter$$InjectAdapter
extends Binding<RosterListAdapter>
implements MembersInjector<RosterListAdapter>
{
    private Binding<NavigationManager> m_navigationManager;

    public RosterListAdapter$$InjectAdapter()
    {
        // No provider key, only a members key, and not a singleton: this binding fills in existing
        // adapters rather than creating them.
        super(null, "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.RosterListAdapter", false, RosterListAdapter.class);
    }

    @Override
    public void attach(Linker linker)
    {
        m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", RosterListAdapter.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(m_navigationManager);
    }

    @Override
    public void injectMembers(RosterListAdapter object)
    {
        object.m_navigationManager = m_navigationManager.get();
    }
}
