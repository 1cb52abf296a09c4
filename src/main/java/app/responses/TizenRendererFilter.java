package app.responses;

import app.report.model.EncodableRecord;
import app.report.serialization.RecordJsonTransform;
import app.transport.ByteMapper;

import com.connectsdk.discovery.DiscoveryFilterable;
import com.connectsdk.service.config.ServiceDescription;

import java.nio.charset.Charset;

public final class TizenRendererFilter implements DiscoveryFilterable, ByteMapper {
    public static String buildKey(long id, String prefix, String suffix) {
        return new StringBuilder(prefix).append(id).append(suffix).toString();
    }

    @Override // app.transport.ByteMapper
    public Object apply(Object item) {
        EncodableRecord obj = (EncodableRecord) item;
        String encoded = RecordJsonTransform.ENCODER.encode(obj);

        Charset charset = Charset.forName("UTF-8");

        return encoded.getBytes(charset);
    }

    @Override // com.connectsdk.discovery.DiscoveryFilterable
    public boolean willFilter(ServiceDescription serviceDescription) {
        String secondProductCap = serviceDescription.getSecondProductCap();
        return serviceDescription.getServiceFilter().equals("urn:schemas-upnp-org:device:MediaRenderer:1") && secondProductCap != null && secondProductCap.length() > 0 && secondProductCap.toUpperCase().contains("TIZEN");
    }
}
