/*
 * Builds a UserAddressRequest by changing the wrapped instance in place. The country list is
 * created the first time something is added, and build wraps it as unmodifiable. Because build
 * returns that same object, any later add through this builder throws
 * UnsupportedOperationException.
 */
package unnamed;

import com.google.android.gms.identity.intents.UserAddressRequest;
import com.google.android.gms.identity.intents.UserAddressRequest$1;
import com.google.android.gms.identity.intents.model.CountrySpecification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class UserAddressRequestBuilder {
    /**
     * The request being built. Each add writes straight into its list a.
     */
    final UserAddressRequest request;

    private UserAddressRequestBuilder(UserAddressRequest userAddressRequest) {
        request = userAddressRequest;
    }

    // The second argument is not used; it only selects this constructor.
    public UserAddressRequestBuilder(UserAddressRequest userAddressRequest, UserAddressRequest$1 marker) {
        this(userAddressRequest);
    }

    public UserAddressRequestBuilder addCountrySpecification(CountrySpecification countrySpecification) {
        // The list is created on first use, so a request with nothing added keeps a null list.
        if (request.a == null) {
            request.a = new ArrayList<CountrySpecification>();
        }
        request.a.add(countrySpecification);
        return this;
    }

    public UserAddressRequestBuilder addCountrySpecifications(Collection<CountrySpecification> countrySpecificationCollection) {
        if (request.a == null) {
            request.a = new ArrayList<CountrySpecification>();
        }
        // The collection is copied element by element. A null collection throws from addAll.
        request.a.addAll(countrySpecificationCollection);
        return this;
    }

    public UserAddressRequest build() {
        if (request.a != null) {
            // Only a non-null list is wrapped. A request that was never given a country keeps
            // null.
            request.a = Collections.unmodifiableList(request.a);
        }
        return request;
    }
}
