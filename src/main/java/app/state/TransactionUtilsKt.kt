/*
 * Connects network-layer transaction and category models to the app's own models and views.
 * revealCircle and showErrorSnackbar work on views directly, while mapCategory and toTransaction
 * convert API objects; toTransaction calls mapCategory for its nested category. toQueryMap
 * flattens a TransactionRequest into string query parameters. It uses toSortField and
 * isSortDescending to split one ordering code into two parameters. mapToResponse turns a flow of
 * Store responses into LoadState values, one emission at a time.
 */
@file:JvmName("TransactionUtilsKt")

package app.state

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.cards.CardModelMappersKt
import com.google.firebase.Timestamp
import extensions.getColorFromAttr
import com.dropbox.android.external.store4.StoreResponse
import com.google.android.material.snackbar.Snackbar
import com.kreosoft.tpay.R
import io.state.LoadState
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import sm.bkn301.tpay.data.model.transaction.Merchant
import sm.bkn301.tpay.data.model.transaction.TransactionAmount
import sm.bkn301.tpay.data.model.transaction.TransactionRequest

/**
 * Turns view into a radial disc of the primary colour centred on its parent's top-start corner,
 * makes it opaque, and shifts viewToHide. The layout params of view must be
 * FrameLayout.LayoutParams, otherwise the cast throws ClassCastException.
 */
fun revealCircle(
    activity: Activity,
    view: View,
    viewToHide: View
) {
    // Takes the smaller of 476 dp in pixels and three quarters of the shorter display side,
    // truncated to Int; for example, density 2 on a 1080×2340 display gives min(952, 810) = 810.
    val maxDiameter = min(
        activity.resources.displayMetrics.density * 476,
        activity.windowManager.defaultDisplay.run {
            width.coerceAtMost(height)
        } * 0.75f
    )
        .toInt()

    // The drawable is twice maxDiameter on each side and its gradient radius is maxDiameter, so
    // the colour fades to transparent exactly at the drawable's edge.
    GradientDrawable().apply {
        setShape(GradientDrawable.OVAL)
        setSize(maxDiameter * 2, maxDiameter * 2)
        setColors(intArrayOf(ContextCompat.getColor(activity, R.color.primary), Color.TRANSPARENT))
        gradientType = GradientDrawable.RADIAL_GRADIENT
        gradientRadius = maxDiameter.toFloat()
    }
        .run(view::setBackground)

    view.run {
        (layoutParams as FrameLayout.LayoutParams).run {
            // Negative margins of maxDiameter with a size of twice that put the disc's centre on
            // the parent's top-start corner, so only one quadrant lies inside the parent.
            marginStart = -maxDiameter
            topMargin = -maxDiameter
            width = maxDiameter * 2
            height = maxDiameter * 2
        }
        // Assigning layoutParams back to itself makes the view apply the mutated margins and size,
        // which editing the object in place does not trigger.
        layoutParams = layoutParams
        alpha = 1f
    }

    viewToHide
        .run {
            // Both axes are set from the halved horizontal translation
            val translation = translationX - translationX / 2

            // With translationX 100 both axes become 50, so any earlier vertical translation is
            // overwritten.
            translationX = translation
            translationY = translation
        }
}

/**
 * Shows a long-duration snackbar anchored on this view, with its background tinted from the
 * theme's colorError attribute.
 */
fun View.showErrorSnackbar(message: String) {
    Snackbar.make(
        this,
        message,
        Snackbar.LENGTH_LONG
    )
        .apply {
            view.backgroundTintList =
                ColorStateList.valueOf(view.context.getColorFromAttr(R.attr.colorError))
        }
        .show()
}

/**
 * A null id throws NullPointerException through !!. Ids with no branch here, such as 3 or 20, fall
 * back to category_altro and category_other.
 */
fun sm.bkn301.tpay.api.services.category.model.Category.mapCategory() =
    sm.bkn301.tpay.data.model.category.Category(
        id = id!!,
        description = description,
        color = id!!.run {
            when (this) {
                1 -> R.color.category_acquisti
                2 -> R.color.category_alimentari
                4 -> R.color.category_assicurazioni
                5 -> R.color.category_carburante
                6 -> R.color.category_fees
                7 -> R.color.category_educazione
                8 -> R.color.category_hotel
                9 -> R.color.category_noleggio_auto
                10 -> R.color.category_ricarica
                11 -> R.color.category_ristoranti_bar
                12 -> R.color.category_salute
                13 -> R.color.category_servizi
                14 -> R.color.category_tempo_libero
                15 -> R.color.category_trasporti
                16 -> R.color.category_utenze
                17 -> R.color.category_voli
                18 -> R.color.category_abbigliamento
                19 -> R.color.category_atm
                else -> R.color.category_altro
            }
        },
        drawable = id!!.run {
            when (this) {
                1 -> R.drawable.category_shopping
                2 -> R.drawable.category_food
                4 -> R.drawable.category_insurance
                5 -> R.drawable.category_fuel
                6 -> R.drawable.category_fees
                7 -> R.drawable.category_education
                8 -> R.drawable.category_hotel
                9 -> R.drawable.category_car_rent
                10 -> R.drawable.category_phone_top_up
                11 -> R.drawable.category_restaurant
                12 -> R.drawable.category_health
                13 -> R.drawable.category_services
                14 -> R.drawable.category_free_time
                15 -> R.drawable.category_transports
                16 -> R.drawable.category_utilities
                17 -> R.drawable.category_flights
                18 -> R.drawable.category_clothing
                19 -> R.drawable.category_atm
                else -> R.drawable.category_other
            }
        }
    )

/**
 * Only whole seconds are read, so the Timestamp's nanoseconds are dropped; the offset is the one
 * the device's default zone has at that instant.
 */
fun Timestamp.toOffsetDateTime(): OffsetDateTime {
    return OffsetDateTime.ofInstant(
        java.time.Instant.ofEpochSecond(
            seconds
        ),
        ZoneOffset.systemDefault()
    )
}

/**
 * Only non-null fields become entries, so an all-null request yields an empty map; dates go
 * through toApiDateTime and numbers through toString.
 */
fun TransactionRequest.toQueryMap(): Map<String, String> = buildMap {
    cardId?.let { put("cardId", it.toString()) }
    month?.let { put("month", it.toString()) }
    year?.let { put("year", it.toString()) }
    manualInterval?.let { put("manualInterval", it.toString()) }
    dateFrom?.let { put("dateFrom", CardModelMappersKt.toApiDateTime(it)) }
    dateTo?.let { put("dateTo", CardModelMappersKt.toApiDateTime(it)) }
    amountFrom?.let { put("amountFrom", it) }
    amountTo?.let { put("amountTo", it) }
    catId?.let { put("catId", it.toString()) }
    referenceNumber?.let { put("referenceNumber", it) }
    dateType?.let { put("dateType", it.toString()) }
    index?.let { put("index", it.toString()) }
    // The explicit receiver is needed because a bare size inside buildMap would refer to the map
    // being built.
    this@toQueryMap.size?.let { put("size", it.toString()) }
    // One code from 0 to 5 becomes two parameters; for example, 3 gives
    // order=transactionDescription and orderDesc=true. Any other code throws
    // IllegalArgumentException, so no map is returned.
    orderBy?.let { orderBy ->
        put("order", orderBy.toSortField())
        put("orderDesc", orderBy.isSortDescending().toString())
    }
    search?.let { put("search", it) }
    id?.let { put("id", it.toString()) }
}

fun Int.toSortField(): String = when (this) {
    0, 1 -> "transactionDate"
    2, 3 -> "transactionDescription"
    4, 5 -> "transactionAmountSign"
    else -> throw IllegalArgumentException("Invalid sort id $this")
}

/**
 * Even codes mean ascending and odd codes descending, so each pair 0–1, 2–3 and 4–5 shares the
 * field chosen by toSortField.
 */
fun Int.isSortDescending() = when (this) {
    0, 2, 4 -> false
    1, 3, 5 -> true
    else -> throw IllegalArgumentException("Invalid sort id $this")
}

fun RequestState.isFailure() = this is RequestState.Failure
fun StateEvent.alwaysTrue() = true

/**
 * NoNewData is reported as an error, not as a success holding earlier data.
 */
fun <T> Flow<StoreResponse<T>>.mapToResponse(): Flow<LoadState<T>> = map { response ->
    when (response) {
        is StoreResponse.Loading -> LoadState.Loading(null)
        is StoreResponse.Data -> LoadState.Success(response.value)
        is StoreResponse.NoNewData -> LoadState.Error(Exception("No new data"))
        is StoreResponse.Error.Exception -> {
            response.error.printStackTrace()

            // After the full trace is printed, the wrapped cause is passed on when it exists, and
            // otherwise the exception itself.
            LoadState.Error(response.error.cause ?: response.error)
        }
        is StoreResponse.Error.Message -> LoadState.Error(Exception(response.message))
    }
}

/**
 * Throws IllegalStateException when transactionDate or category is null, and NullPointerException
 * when transactionAmountSign or shortNumber is null, so one incomplete record stops the
 * conversion.
 */
fun sm.bkn301.tpay.api.services.transaction.model.Transaction.toTransaction() =
    sm.bkn301.tpay.data.model.transaction.Transaction(
        id = ID,
        cardId = cardID,
        transactionDate = transactionDate ?: error("transactionDate null"),
        postingDate = postingDate,
        description = transactionDescription,
        operationDescription = operationDescription,
        amount = TransactionAmount(
            amount = transactionAmountSign!!,
            originalCurrency = originalCurrencyCode,
            originalAmount = amountOriginalValueSign
        ),
        referenceNbr = referenceNbr,
        merchant = Merchant(
            mcc = mcc,
            name = merchantName,
            street = merchantStreet,
            postCode = merchantPostCode,
            city = merchantCity,
            country = merchantCountry
        ),
        category = category?.mapCategory() ?: error("Category id missing"),
        cardShortNumber = shortNumber!!
    )
