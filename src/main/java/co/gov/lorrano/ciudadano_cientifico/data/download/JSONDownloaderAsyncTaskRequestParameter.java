package co.gov.lorrano.ciudadano_cientifico.data.download;

/**
 * One request parameter, sent by the downloader tasks as name=value (in the query or in the
 * multipart body).
 */
public class JSONDownloaderAsyncTaskRequestParameter {

    private String name;
    private String value;

    public JSONDownloaderAsyncTaskRequestParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
