package app.session

import android.content.Context
import app.net.NetworkModule
import kotlinx.coroutines.CoroutineScope

/**
 * The session manager as the app builds it (NetworkModule's providers), pointed at the bank
 * stand-in through the bank.url property.
 */
fun appSessionManager(context: Context, scope: CoroutineScope): SessionManagerImpl {
    val flag = NetworkModule.provideSessionExpiredFlag()
    val retrofit = NetworkModule.provideRetrofit(context, NetworkModule.provideOkHttpClient(flag))
    val storage = NetworkModule.provideSessionStorage(
        NetworkModule.provideEncSharedPreferences(context), NetworkModule.provideSharedPreferences(context), flag,
    )
    return NetworkModule.provideSessionManager(
        NetworkModule.provideSessionService(retrofit), NetworkModule.providePinService(retrofit), storage, flag,
        NetworkModule.provideCacheHolder(context), scope, NetworkModule.provideIoDispatcher(),
    )
}
