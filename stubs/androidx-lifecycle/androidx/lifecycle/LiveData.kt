// Stand-in for androidx.lifecycle's LiveData, MutableLiveData and Observer (Android-only artifact,
// not served here): values are set on the main thread and handed to every observer at once.
package androidx.lifecycle

fun interface Observer<T> {
    fun onChanged(value: T)
}

open class LiveData<T> {
    private val observers = mutableListOf<Observer<in T>>()
    private var set = false
    private var data: T? = null

    constructor()

    constructor(value: T) {
        data = value
        set = true
    }

    open val value: T?
        get() = data

    fun isInitialized(): Boolean = set

    fun observeForever(observer: Observer<in T>) {
        observers.add(observer)
        @Suppress("UNCHECKED_CAST")
        if (set) observer.onChanged(data as T)
    }

    fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
    }

    /**
     * There is no main-thread check or postValue here, unlike LiveData.
     */
    protected fun update(value: T) {
        data = value
        set = true
        observers.toList().forEach { it.onChanged(value) }
    }
}

open class MutableLiveData<T> : LiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    override var value: T?
        get() = super.value
        set(value) {
            @Suppress("UNCHECKED_CAST")
            update(value as T)
        }
}
