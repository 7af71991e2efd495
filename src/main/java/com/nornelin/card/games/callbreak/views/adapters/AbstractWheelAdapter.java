package com.nornelin.card.games.callbreak.views.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel adapters: keeps the registered observers and tells them when the data
 * changes. Empty slots get no view.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    private final List<DataSetObserver> dataSetObservers = new ArrayList<>();

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : dataSetObservers) {
            observer.onChanged();
        }
    }
}
