package com.bravelia.jewelkonnect;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * As on a device, Resources.getIdentifier accepts a name written as a reference,
 * "@drawable/amc" (HomeActivity looks its AMC icon up so); Robolectric's resource table
 * does not strip the "@" itself.
 */
@Implements(Resources.class)
public class ShadowResourceNames extends ShadowResources {

    @RealObject
    private Resources real;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // "@drawable/amc" becomes "drawable/amc". A name without "@" passes through unchanged.
        String plain = name.startsWith("@") ? name.substring(1) : name;
        // @Direct calls the real Resources method and bypasses this shadow. Calling
        // real.getIdentifier instead would land here again and recurse.
        return reflector(ResourcesReflector.class, real).getIdentifier(plain, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
