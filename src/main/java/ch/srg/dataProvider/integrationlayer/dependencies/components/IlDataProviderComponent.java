/*
 * Declares the base graph as a Dagger component made from IlAppModule, IlModule and
 * SRGConfigModule and tagged ConfiguredScope, so bindings marked with that scope are held once per
 * component instance. Its methods are the only parent values a dependent component can read.
 * DaggerIlPlayComponent wraps every one of them in a forwarding provider that rejects null, so
 * each implementation here must return a non-null value.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.components;

import android.app.Application;
import android.content.Context;

import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.ConfiguredScope;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlAppModule;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.SRGConfigModule;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.dataProvider.integrationlayer.requests.IlMediaCompositionService;
import ch.srg.dataProvider.integrationlayer.requests.MediaHitCountService;
import ch.srg.dataProvider.integrationlayer.requests.NowAndNextService;
import ch.srg.dataProvider.integrationlayer.requests.TokenService;

import dagger.Component;

import okhttp3.OkHttpClient;

@ConfiguredScope
@Component(modules = {IlAppModule.class, IlModule.class, SRGConfigModule.class})
public interface IlDataProviderComponent {

    AkamaiTokenDataProvider getAkamaiTokenDataProvider();

    // Exposed separately from getOkHttpClient, so a caller can get a builder instead of the built
    // client.
    OkHttpClient.Builder getOkHttpClientBuilder();

    IlMediaCompositionService getIlByUrnService();

    NowAndNextService getNowAndNextService();
    IlNowAndNextRepository getNowAndNextRepository();

    IlMediaCompositionRemoteDataSource getMediaCompositionRemoteDataSource();

    MediaHitCountService getMediaHitCountService();

    // Together with getUrlFactory, this client is what the play graph uses to build all of its
    // Retrofit instances.
    OkHttpClient getOkHttpClient();

    TokenService getTokenService();

    Application getApplication();
    Context getContext();

    SRGConfig getIlSRGConfig();

    SRGUrlFactory getUrlFactory();
}
