/*
 * Makes a Picasso request load only from cache when offline is true; otherwise it returns the
 * creator unchanged.
 */
package fr.zenleria.flux.go.app;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

public final class NetworkPolicyKt {

    public static final RequestCreator applyNetworkPolicy(RequestCreator creator, boolean offline) {
        if (offline) {
            creator = creator.networkPolicy(NetworkPolicy.OFFLINE);
            return creator;
        }
        return creator;
    }
}
