package base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of the injectable fragments that have no Hilt base of their own: inject() runs once, on the
 * first attach, and the @HiltViewModel view models come from the component's factory.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManager<Object> {
    public final FragmentComponentManager componentManager = new FragmentComponentManager(this);

    public boolean injected = false;

    /**
     * Hands this fragment to its injector taken from generatedComponent().
     */
    public abstract void inject();

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!injected) {
            injected = true;
            inject();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
