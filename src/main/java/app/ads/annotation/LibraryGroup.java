/*
 * Empty interface whose RestrictTo annotation limits its use to this library group.
 */
package app.ads.annotation;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface LibraryGroup {
}
