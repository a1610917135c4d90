/*
 * Notified by the native ad listener after a new batch of ad views is stored.
 */
package app.ads.gdt;

interface AdLoadCallback {

    void onAdLoaded();

}
