package firebase.registrar;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.firestore.FirestoreRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;

/**
 * Component factory that hands the container to the transport registrar (id 0) or to the
 * Firestore registrar (any other id).
 */
public final class RegistrarFactory implements ComponentFactory {
    public static final RegistrarFactory transportInstance = new RegistrarFactory(0);
    public static final RegistrarFactory firestoreInstance = new RegistrarFactory(1);

    public final int id;

    public RegistrarFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Only id 0 selects the transport registrar; every other id, including negatives, falls
        // through to Firestore, so a new id needs its own case.
        switch (id) {
            case 0:
                return TransportRegistrar.a(container);
            default:
                return FirestoreRegistrar.a(container);
        }
    }
}
