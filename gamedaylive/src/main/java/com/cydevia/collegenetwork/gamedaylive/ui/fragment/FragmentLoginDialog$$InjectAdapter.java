/*
 * Supplies FragmentLoginDialog to Dagger and fills its four injected fields. attach resolves the
 * school service, media service, application settings and navigation manager bindings by type
 * name. getDependencies reports them as members dependencies. injectMembers assigns one instance
 * from each binding. attach must run before get or injectMembers, and no superclass binding is
 * involved.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of class FragmentLoginDialog
 */
public final class FragmentLoginDialog$$InjectAdapter extends Binding<FragmentLoginDialog> implements MembersInjector<FragmentLoginDialog>, Provider<FragmentLoginDialog> {
    private Binding<SchoolService> m_schoolService;
    private Binding<MediaService> m_mediaService;
    private Binding<ApplicationSettings> m_applicationSettings;
    private Binding<NavigationManager> m_navigationManager;

    public FragmentLoginDialog$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get makes a new dialog.
        super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentLoginDialog", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentLoginDialog", false, FragmentLoginDialog.class);
    }

    @Override
    public void attach(Linker linker) {
        // FragmentLoginDialog is given as the class that requires each binding, and the binding is
        // looked up by fully qualified type name.
        m_schoolService = (Binding<SchoolService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService", FragmentLoginDialog.class, getClass().getClassLoader());
        m_mediaService = (Binding<MediaService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService", FragmentLoginDialog.class, getClass().getClassLoader());
        m_applicationSettings = (Binding<ApplicationSettings>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings", FragmentLoginDialog.class, getClass().getClassLoader());
        m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentLoginDialog.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings is empty because the dialog is built with its no-argument constructor.
        injectMembersBindings.add(m_schoolService);
        injectMembersBindings.add(m_mediaService);
        injectMembersBindings.add(m_applicationSettings);
        injectMembersBindings.add(m_navigationManager);
    }

    @Override
    public FragmentLoginDialog get() {
        // The dialog is built and injected in one step.
        FragmentLoginDialog result = new FragmentLoginDialog();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FragmentLoginDialog object) {
        // Only the four fields declared on the dialog are set; its superclass gets no injection.
        object.m_schoolService = m_schoolService.get();
        object.m_mediaService = m_mediaService.get();
        object.m_applicationSettings = m_applicationSettings.get();
        object.m_navigationManager = m_navigationManager.get();
    }
}
