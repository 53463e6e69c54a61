/*
 * Builds FragmentAudioPlayer and fills its injected fields. attach resolves the NavigationManager
 * binding and the BaseFragment members binding through the linker, and getDependencies reports
 * both as member-injection dependencies. injectMembers sets m_navigationManager and then hands the
 * object to the supertype binding for inherited fields. attach must run before get or
 * injectMembers, since both read the bindings it stores.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Dagger binding that provides FragmentAudioPlayer instances and injects its members,
 * including those inherited from BaseFragment.
 */
public final class FragmentAudioPlayer$$InjectAdapter extends Binding<FragmentAudioPlayer> implements MembersInjector<FragmentAudioPlayer>, Provider<FragmentAudioPlayer>
{
	private Binding<NavigationManager> m_navigationManager;
	private Binding<BaseFragment> supertype;

	public FragmentAudioPlayer$$InjectAdapter()
	{
		// The first key serves instance requests and the members/ key serves member injection
		// only; false marks the binding as not a singleton.
		super("com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentAudioPlayer", "members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentAudioPlayer", false, FragmentAudioPlayer.class);
	}

	@Override
	public void attach(Linker linker)
	{
		m_navigationManager = (Binding<NavigationManager>)linker.requestBinding("com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager", FragmentAudioPlayer.class, getClass().getClassLoader());
		// The trailing false and true let the supertype have no injected fields and mark the
		// request as library use.
		supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.cydevia.collegenetwork.gamedaylive.ui.fragment.BaseFragment", FragmentAudioPlayer.class, getClass().getClassLoader(), false, true); 
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(m_navigationManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public FragmentAudioPlayer get()
	{
		FragmentAudioPlayer result = new FragmentAudioPlayer();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(FragmentAudioPlayer object)
	{
		object.m_navigationManager = m_navigationManager.get();
		supertype.injectMembers(object);
	}
}
