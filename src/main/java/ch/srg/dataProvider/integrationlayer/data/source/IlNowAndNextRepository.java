/*
 * Forwards now-and-next requests unchanged to the remote data source, passing the caller's
 * callback straight through, so nothing is cached or translated here and the returned Cancellable
 * is the remote one.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

import ch.srg.dataProvider.integrationlayer.data.source.remote.IlNowAndNextRemoteDataSource;

public class IlNowAndNextRepository implements IlNowAndNextDataSource {
    private IlNowAndNextRemoteDataSource remoteDataSource;

    public IlNowAndNextRepository(IlNowAndNextRemoteDataSource remoteDataSource) {
        super();
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public Cancellable getNowAndNext(String nowNextKey, String businessUnit, String configId, GetNowAndNextCallback callback) {
        return remoteDataSource.getNowAndNext(nowNextKey, businessUnit, configId, callback);
    }
}
