/*
 * Fills MediaUtil's three injected fields from Dagger's binding graph. attach looks up a binding
 * for each dependency by its class name, getDependencies reports all three as members-injection
 * dependencies, and injectMembers copies each binding's instance into the matching MediaUtil
 * field. attach must run before injectMembers, because the binding fields stay null until it does.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Type Adapter for {@link com.cydevia.collegenetwork.gamedaylive.ui.util.MediaUtil}.
 *
 * INTERNAL USE ONLY.
 */
public final class MediaUtil$$InjectAdapter extends Binding<MediaUtil> implements MembersInjector<MediaUtil> {
  private Binding<MediaService> m_mediaService;
  private Binding<ApplicationSettings> m_applicationSettings;
  private Binding<NavigationManager> m_navigationManager;

  public MediaUtil$$InjectAdapter() {
    // Only a members key is passed, so this binding sets the fields of an existing MediaUtil, as
    // its constructor requests, and does not create one.
    super(null, "members/com.cydevia.collegenetwork.gamedaylive.ui.util.MediaUtil", false, MediaUtil.class);
  }

  @Override
  public void attach(Linker linker) {
    m_mediaService = (Binding<MediaService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService", MediaUtil.class, getClass().getClassLoader());
    m_applicationSettings = (Binding<ApplicationSettings>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings", MediaUtil.class, getClass().getClassLoader());
    m_navigationManager = (Binding<NavigationManager>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", MediaUtil.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(m_mediaService);
    injectMembersBindings.add(m_applicationSettings);
    injectMembersBindings.add(m_navigationManager);
  }

  @Override
  public void injectMembers(MediaUtil object) {
    // The assignments write MediaUtil's package-private @Inject fields directly, so renaming or
    // making private any of those fields breaks this method.
    object.m_mediaService = m_mediaService.get();
    object.m_applicationSettings = m_applicationSettings.get();
    object.m_navigationManager = m_navigationManager.get();
  }

}
