/*
 * Builds and fills FragmentMediaList objects for Dagger 1's object graph. attach must run first,
 * because it resolves bindings for SportsLookup, MediaService and BaseFragment's members; until
 * then the three fields are null. getDependencies reports those bindings to the graph. get
 * constructs a fragment and passes it to injectMembers, which fills the two fragment fields and
 * then delegates to the BaseFragment binding.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentMediaList.
 *
 * This file was <strong>automatically generated</strong> from
 * Dagger annotations. Avoid modifications.
 */
public final class FragmentMediaList$$InjectAdapter extends Binding<FragmentMediaList> implements MembersInjector<FragmentMediaList>, Provider<FragmentMediaList> {
  private Binding<com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup> m_sportsLookup;
  private Binding<com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService> m_mediaService;
  private Binding<com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment> supertype;

  public FragmentMediaList$$InjectAdapter() {
    // The arguments are the provide key, the members key with its "members/" prefix, a singleton
    // flag and the class that requires the binding; because the flag is false, each get() builds a
    // new fragment.
    super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentMediaList", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentMediaList", false, FragmentMediaList.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    m_sportsLookup = (Binding<SportsLookup>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup", FragmentMediaList.class, getClass().getClassLoader());
    m_mediaService = (Binding<MediaService>) linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService", FragmentMediaList.class, getClass().getClassLoader());
    // This uses the "members/" key, so it asks for BaseFragment's field injection rather than for
    // a provided instance.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment", FragmentMediaList.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings are field-injection dependencies, and getBindings stays empty because the
    // constructor takes no arguments.
    injectMembersBindings.add(m_sportsLookup);
    injectMembersBindings.add(m_mediaService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FragmentMediaList get() {
    FragmentMediaList result = new FragmentMediaList();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FragmentMediaList object) {
    object.m_sportsLookup = m_sportsLookup.get();
    object.m_mediaService = m_mediaService.get();
    // The supertype goes last, so BaseFragment's own injected fields are also filled on the same
    // object.
    supertype.injectMembers(object);
  }

}
