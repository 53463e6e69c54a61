/*
 * Supplies SportListAdapter's @Inject Bus field from a Dagger object graph. attach looks up the
 * Bus binding by its type key, and getDependencies reports it as a members-injection dependency.
 * injectMembers, run after attach, writes the bus into the adapter's field.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.adapter;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SportListAdapter$$InjectAdapter extends Binding<SportListAdapter> implements MembersInjector<SportListAdapter> {
    private Binding<Bus> m_bus;

    public SportListAdapter$$InjectAdapter() {
        // Registered for field injection only, and not as a singleton.
        super(null, "members/com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportListAdapter", false, com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportListAdapter.class);
    }
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        m_bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportListAdapter.class, getClass().getClassLoader());
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(m_bus);
    }
    @Override
    public void injectMembers(com.cydevia.collegenetwork.gamedaylive.ui.adapter.SportListAdapter object) {
        object.m_bus = m_bus.get();
    }
}
