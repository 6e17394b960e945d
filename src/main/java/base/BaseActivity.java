package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of the app's injectable activities. A subclass registers a context-available listener that
 * calls inject(), where it hands itself to its injector taken from generatedComponent().
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    // Builds the activity component on the first generatedComponent() call, once.
    public final ActivityComponentManager componentManager = new ActivityComponentManager(this);

    /**
     * Injects this activity's members; overridden by each activity that has any.
     */
    public void inject() {
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    // The @HiltViewModel view models come from the component's view-model factory.
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
