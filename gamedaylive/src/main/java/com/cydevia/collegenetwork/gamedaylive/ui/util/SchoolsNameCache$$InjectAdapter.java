package com.cydevia.collegenetwork.gamedaylive.ui.util;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@link SchoolsNameCache}
 */
public final class SchoolsNameCache$$InjectAdapter extends Binding<SchoolsNameCache> implements Provider<SchoolsNameCache> {
  /**
   * Constructs a new {@code Adapter} for {@link SchoolsNameCache}
   */
  public SchoolsNameCache$$InjectAdapter(
      ) {
    // The true flag marks the binding as a singleton, which matches @Singleton on the class.
    super("com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolsNameCache", "members/com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolsNameCache", true, SchoolsNameCache.class);
  }

  /**
   * Returns a new {@link SchoolsNameCache}.
   */
  @Override
  public SchoolsNameCache get() {
    // The class has no constructor parameters or injected fields, so a plain call is enough.
    SchoolsNameCache result = new SchoolsNameCache();
    return result;
  }
}
