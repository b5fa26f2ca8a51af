/*
 * Wraps a registrar's components so that each named component's creation is traced. The new
 * factory calls ComponentTrace.begin with the component name, runs the original factory, then
 * calls end. Unnamed components pass through unchanged, and the returned list keeps the
 * registrar's order.
 */
package app.firebase;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class TraceRegistrarProcessor implements ComponentRegistrarProcessor {
    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        List<Component> components = new ArrayList<>();

        for (Component component : registrar.getComponents()) {
            String perfEventName = component.getName();
            if (perfEventName != null) {
                // Keeps the original component because component is reassigned next, and the
                // lambda must call the old factory rather than itself.
                Component wrappedComponent = component;

                component =
                        component.withFactory(container -> {
                            try {
                                ComponentTrace.begin(perfEventName);
                                return wrappedComponent.getFactory().create(container);
                            } finally {
                                ComponentTrace.end();
                            }
                        });
            }

            components.add(component);
        }
        return components;
    }
}
