/*
 * Builds weather, forecast and warning models filled with random or fixed sample values. Random
 * numbers come from RandomUtil.getInt, whose bounds are both inclusive. Icon keys are built in the
 * wxicon form that IconLookup.getWeatherIcon resolves. Each call returns new objects, and no state
 * is kept between calls.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class TestContentGeneratorUtil {

    private TestContentGeneratorUtil() {

    }

    /**
     * Parts are not zero-padded, so results range from "0:0:0" to "23:59:59" and may look like
     * "7:5:30".
     */
    public static String generateRandomTimeString() {

        return RandomUtil.getInt(0, 23) + ":" +
                RandomUtil.getInt(0, 59) + ":" +
                RandomUtil.getInt(0, 59);
    }

    public static CurrentWeatherModel generateRandomCurrentWeatherModel() {

        // 100 to 110 inclusive; feels-like adds 0 to 8 more, so it ranges from 100 to 118.
        int temperature = RandomUtil.getInt(100, 110);

        CurrentWeatherModel currentWeatherModel = new CurrentWeatherModel();
        currentWeatherModel.setTemperature("" + temperature);
        currentWeatherModel.setTemperatureUnit("°F");
        currentWeatherModel.setFeelsLike("" + (temperature + (RandomUtil.getInt(0, 8))));
        currentWeatherModel.setCondition("A mix of sun and clouds");
        // The range 1 to 33 matches exactly the wxicon keys in IconLookup, so no generated icon
        // hits the fallback.
        currentWeatherModel.setIcon("wxicon" + RandomUtil.getInt(1, 33));

        return currentWeatherModel;
    }

    public static LongTermsModel generateRandomLongTermsModel() {

        LongTermsModel longTermsModel = new LongTermsModel();

        List<LongTermModel> longTermModels = new ArrayList<>();
        // Fourteen independent entries, each with its own random temperature and icon.
        for (int i = 0; i < 14; i++) {
            longTermModels.add(generateRandomLongTermModel());
        }

        longTermsModel.setLongTerms(longTermModels);

        return longTermsModel;
    }

    public static LongTermModel generateRandomLongTermModel() {

        LongTermModel ltm = new LongTermModel();
        // Same 100 to 110 range as the current conditions; only a maximum temperature is set, with
        // the unit and degree sign stored separately.
        int temperature = RandomUtil.getInt(100, 110);
        ltm.setTemperatureMax("" + temperature);
        ltm.setTemperatureUnit("F");
        ltm.setTemperatureDegree("°");
        ltm.setDay("Monday");
        // Both date fields get the current day, formatted as abbreviated month and day number in
        // the default locale, while the day name stays fixed, so the two need not agree.
        ltm.setShortDate(new SimpleDateFormat("MMM d", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        ltm.setDate(new SimpleDateFormat("MMM d", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        ltm.setIconDay("wxicon" + RandomUtil.getInt(1, 33));

        return ltm;
    }

    public static WarningsModel generateRandomWarningsModel() {

        WarningModel warningModel = null;
        // getInt(1, 3) floors a value in [1, 4), so each of the three warnings is chosen with
        // equal chance.
        int warningIndex = RandomUtil.getInt(1, 3);
        if (warningIndex == 1) {
            warningModel = new WarningModel();
            warningModel.setName("Lorem ipsum I");

            warningModel.setMessage("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Vivamus vel ante sagittis justo tincidunt sodales. Nullam dui eros, commodo dictum magna vitae, volutpat elementum tellus. Fusce non orci arcu. Morbi ac mauris quis dolor fermentum eleifend et quis dui. Nulla finibus suscipit tempus. Vivamus congue aliquam dui, ac mollis metus mattis vitae. Mauris venenatis turpis orci, vitae suscipit nunc commodo in. Etiam suscipit eget mauris at volutpat. Etiam laoreet laoreet ex id hendrerit.");
        } else if (warningIndex == 2) {
            warningModel = new WarningModel();
            warningModel.setName("Lorem ipsum II");

            warningModel.setMessage("Aenean ut molestie sem. Vivamus pharetra arcu id varius dignissim. Sed et sodales neque, in molestie velit. Cum sociis natoque penatibus et magnis dis parturient montes, nascetur ridiculus mus. Vivamus efficitur purus dui, quis tempor tortor venenatis in. Praesent vitae pharetra eros. Vivamus varius lobortis ultricies. Nunc at diam eget massa porta ultricies. Phasellus auctor quam id massa consequat interdum. Sed sed ex rutrum, euismod nulla in, rhoncus felis.");
        } else if (warningIndex == 3) {
            warningModel = new WarningModel();
            warningModel.setName("Lorem ipsum III");

            warningModel.setMessage("Integer sed est id nulla dictum mollis. Aliquam auctor lorem ipsum, in posuere enim venenatis non. Duis ac vestibulum metus. Morbi gravida, libero vitae interdum euismod, velit dolor sagittis massa, eu elementum libero velit et enim. Integer dui mi, pharetra eu posuere nec, maximus at nibh. Proin sit amet malesuada ex. Maecenas est nisi, consectetur nec fermentum quis, elementum at nibh. Aenean convallis justo vel odio rutrum, sed rutrum felis sagittis. Etiam sit amet rhoncus quam, eu porttitor dolor. Donec dictum felis in velit tincidunt, tristique facilisis mi fermentum. Suspendisse erat neque, consequat vulputate finibus");

        } else {
            return null;
        }

        // The chosen warning becomes the only element of a new list.
        WarningsModel warningsModel = new WarningsModel();
        List<WarningModel> warnings = new ArrayList<>();
        warnings.add(warningModel);
        warningsModel.setWarnings(warnings);

        return warningsModel;
    }
}
