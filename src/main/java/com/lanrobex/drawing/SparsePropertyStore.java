package com.lanrobex.drawing;

import android.util.SparseArray;

import java.io.Serializable;

/**
 * Property store backed by an Android SparseArray keyed by integer property ids.
 */
public class SparsePropertyStore implements PropertyStore {
    private SparseArray store = new SparseArray(5);
    
    @Override
    public final Serializable get(final int key) {
        // A missing key yields null.
        return (Serializable) store.get(key);
    }

    public final void put(final int key, final Serializable object){
        // Storing under an existing key replaces its old value.
        store.put(key, object);
    }
    
    @Override
    public final int size() {
        return store.size();
    }

    @Override
    public final int[] keys() {
        // SparseArray keeps its keys sorted, so this array comes back in ascending order.
        int[] k = new int[store.size()];
        for(int i=0; i<k.length; i++){
            k[i] = store.keyAt(i);
        }
        return k;
    }
}
