/*
 * Chooses the request strategy for paper loading from an integer type: 1 yields a WangxiaoRequest,
 * while 2 and every other value yield an AspwareRequest, which is also kept in the public
 * dataSource field.
 */
package app.player.paper2;

import app.player.paper.callback.RequestParams;
import app.player.paper.request.AspwareRequest;
import app.player.paper.request.WangxiaoRequest;

public class DataSourceFactory {
    public int type;
    public RequestParams dataSource;

    public DataSourceFactory(int type) {
        this.type = type;
    }

    public RequestParams createDataSource() {
        switch (type) {
            case 1:
                dataSource = new WangxiaoRequest();
                break;
            case 2:
                dataSource = new AspwareRequest();
                break;
            default:
                dataSource = new AspwareRequest();
        }
        return dataSource;
    }
}
