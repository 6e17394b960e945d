package data.repository.cards;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

import sm.bkn301.tpay.api.services.card.CardService;

/**
 * The card data layer: the card-list service, the data source, the selected card and the
 * repository.
 */
@Module
public abstract class CardModule {

    @Provides
    @Singleton
    public static CardService provideCardService(Retrofit retrofit) {
        return retrofit.create(CardService.class);
    }

    @Binds
    public abstract CardService2 bindCardDataSource(CardDataSourceImpl impl);

    @Binds
    @Singleton
    public abstract SelectedCardIdRepository bindSelectedCardIdRepository(SharedPrefsSelectedCardIdRepository impl);

    @Binds
    public abstract CardRepository bindCardRepository(CardRepositoryImpl impl);
}
