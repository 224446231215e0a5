/*
 * Teaches Gson to read MissioListResponse replies. For that raw type it builds an adapter that
 * walks the JSON object by hand, reading success, message and a data array whose items Gson parses
 * as the type argument. Every other type gets null, which tells Gson to try its next factory.
 * Writing emits nothing, so these responses can only be read.
 */
package com.calbenex.missio.network.typeadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.calbenex.missio.model.MissioModel;
import com.calbenex.missio.network.response.MissioListResponse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MissioListResponseTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();

        TypeAdapter<T> typeAdapter = null;

        // Compares raw classes exactly, so a subclass of MissioListResponse is not matched.
        if (MissioListResponse.class == rawType) {
            // The cast needs a parameterized token such as MissioListResponse<X>; a raw
            // MissioListResponse token has a plain Class here and would throw ClassCastException.
            ParameterizedType missioResponseType = (ParameterizedType) type.getType();
            final Type dataType = missioResponseType.getActualTypeArguments()[0];

            typeAdapter = new TypeAdapter<T>() {
                // Emits nothing, so serializing a MissioListResponse through this adapter produces
                // no JSON for it.
                @Override
                public void write(JsonWriter out, T value) throws IOException {

                }

                @SuppressWarnings("unchecked")
                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken peek = in.peek();
                    MissioListResponse missioResponse;

                    // A JSON null yields a null response, and nextNull consumes the token so the
                    // reader stays in step.
                    if(JsonToken.NULL == peek) {
                        in.nextNull();
                        missioResponse = null;
                    } else {
                        missioResponse = new MissioListResponse();
                        in.beginObject();
                        while(in.hasNext()) {
                            String key = in.nextName();
                            // Keys may come in any order, and each known key sets one field;
                            // {"success":true,"data":[],"message":"ok"} gives success true, an
                            // empty data list and the message ok.
                            if("success".equals(key)) {
                                missioResponse.setSuccess(in.nextBoolean());
                            } else if("data".equals(key)) {
                                in.beginArray();

                                List<MissioModel> missioModelList = new ArrayList<>();
                                while (in.hasNext()) {
                                    // Each element is handed back to Gson with the captured type
                                    // argument, so items are parsed by whatever adapter Gson has
                                    // for that type.
                                    MissioModel missioModel = gson.fromJson(in, dataType);
                                    missioModelList.add(missioModel);
                                }

                                // An empty array gives an empty list, while a reply with no data
                                // key leaves data unset.
                                missioResponse.setData(missioModelList);

                                in.endArray();
                            } else if("message".equals(key)) {
                                missioResponse.setMessage(in.nextString());
                            } else {
                                // Unknown keys are skipped whole, nested values included, so extra
                                // server fields do not break parsing.
                                in.skipValue();
                            }
                        }

                        in.endObject();
                    }

                    return (T) missioResponse;

                }
            };
        }

        return typeAdapter;
    }
}
