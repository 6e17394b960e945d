package data.repository.cards;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import app.cards.CardActionResolver;
import app.cards.CardSettingsSource;

import retrofit2.Retrofit;

import sm.bkn301.tpay.api.services.card.CardService;

/**
 * The card data layer (the card-list service, the data source, the selected card, the
 * repository) and the card settings' action list.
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

    @Binds
    public abstract CardSettingsSource bindCardSettingsSource(CardActionResolver impl);
}
