/*
 * Hands each count request straight to the repository and holds a separate count LiveData that the
 * activity fills on success and observes for tab titles, so the request result and the displayed
 * counts are distinct streams.
 */
package com.zensarex.xiaoniuge.module.collection

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.collection.data.CollectionRepository
import com.zensarex.base.base.dataclass.Resource

class CollectionViewModel(private val owner: LifecycleOwner,
                          private val repository: CollectionRepository): ViewModel() {

    fun getCollectionCountInfo(): MutableLiveData<Resource<CollectionCountData>> {
        return repository.getCollectionCount()
    }

    private val collectionCountLiveData = MutableLiveData<CollectionCountData>()

    fun getCollectionInfoLiveData() = collectionCountLiveData

}
